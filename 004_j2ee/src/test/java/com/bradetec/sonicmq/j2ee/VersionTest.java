/*
 * Runs Version.main with standard output captured and compares the printed name=value lines with
 * fixed figures, after stripping carriage returns so either line separator compares equal.
 */
package com.bradetec.sonicmq.j2ee;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionTest
{
    @Test
    public void mainPrintsTheFigures()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try
        {
            Version.main(new String[0]);
        }
        finally
        {
            System.setOut(stdout);
        }
        assertEquals("MAJOR_VERSION=14\nMINOR_VERSION=0\nPOINT_VERSION=10\nBUILD_NUMBER=100\n", out.toString().replace("\r", ""));
    }
}
