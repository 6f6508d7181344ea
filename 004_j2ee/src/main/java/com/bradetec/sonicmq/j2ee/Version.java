/*
 * Holds the adapter's version and product constants in static fields and exposes them as strings.
 * getReleaseName and getProductText combine several of them into display text, and main prints the
 * numeric parts to standard output.
 */
package com.bradetec.sonicmq.j2ee;

import java.io.BufferedWriter;
import java.io.StringWriter;

public final class Version {
    static final short  MAJOR_VERSION           = 14;
    static final byte   MINOR_VERSION           = 0;
    static final byte   POINT_VERSION           = 10;
    static final int    PATCH_ID                = 0;
    static final int    BUILD_NUMBER            = 100;
    static final String REVISION_NUMBER         = "00000000-0000-0000-0000-000000000000";
    static final String PRODUCT_NAME            = "Sonic JCA Resource Adapter";
    static final String PRODUCT_DISPLAY_NAME    = "Sonic JCA Resource Adapter";
    /**
     * Unlike the constants above, these two fields are not final, so they are not compile-time
     * constants inlined into callers; every getter reads the current value at call time.
     */
    static       String RELEASE_NAME            = "14.0.10";
    static       String COPYRIGHT_INFO          = "Copyright (c) 2005-2021 Example Corp.";
    
    public static void main(String args[])
    {
        System.out.println("MAJOR_VERSION=" + MAJOR_VERSION);
        System.out.println("MINOR_VERSION=" + MINOR_VERSION);
        System.out.println("POINT_VERSION=" + POINT_VERSION);
        System.out.println("BUILD_NUMBER=" + BUILD_NUMBER);
        // REVISION is printed only when REVISION_NUMBER differs from the literal it is compared
        // with here; the four lines above are always printed.
        if (!REVISION_NUMBER.equals("00000000-0000-0000-0000-000000000000"))
            System.out.println("REVISION=" + REVISION_NUMBER);
    }
    
    /**
     * With the current values this returns "Release 14.0.10 Build Number 100".
     */
    public static String getReleaseName()   { return "Release " + RELEASE_NAME + " " + "Build Number " + getBuildNumber(); }
    public static String getProductName()   { return PRODUCT_NAME; }
    public static String getProductDisplayName()    { return PRODUCT_DISPLAY_NAME; }
    public static String getCopyrightInfo() { return COPYRIGHT_INFO; }
    public static String getVersion()       { return RELEASE_NAME; }
    public static String getMajorMinorVersion() { 
        // Short.toString and Byte.toString give plain decimal digits, so the current values give
        // "14.0"; the point version is not part of this string.
        return (Short.toString(MAJOR_VERSION) + "." + Byte.toString(MINOR_VERSION)); 
    }
    public static String getMajorVersion()  { return Short.toString(MAJOR_VERSION); }
    public static String getMinorVersion()  { return Byte.toString(MINOR_VERSION); }
    public static String getPointVersion()  { return Byte.toString(POINT_VERSION); }
    public static String getPatchId()       { return Integer.toString(PATCH_ID); }
    public static String getBuildNumber()   { return Integer.toString(BUILD_NUMBER); }
    public static String getRevisionNumber()    { return REVISION_NUMBER; }
  
 
    public static String getProductText()
    {
        // The text is built in memory. The BufferedWriter is there for newLine, which writes the
        // platform line separator, so the exact output differs between operating systems.
        StringWriter writer = new StringWriter();
        BufferedWriter bw = new BufferedWriter(writer);
        try
        {
            bw.newLine();
            bw.write("\t" + getProductName());
            bw.newLine();
            bw.write("\t" + getReleaseName());
            bw.newLine();
            bw.write("\t" + getCopyrightInfo());
            bw.newLine();
            bw.write("\tAll rights reserved.");
            bw.newLine();
            bw.newLine();
            // flush moves the buffered text into the StringWriter; without it the buffer read
            // below could be empty or hold only part of the text.
            bw.flush();
            bw.close();
        }
        catch (Exception e)
        {
            // Ok, no text
        }
        
        // The result starts with one line separator and ends with two. If a write failed, whatever
        // had already reached the StringWriter is returned, possibly nothing.
        return writer.getBuffer().toString();
    }
}
