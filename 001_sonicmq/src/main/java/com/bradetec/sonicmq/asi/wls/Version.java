/*
 * Holds fixed version and product constants for the resource adapter and formats them as strings.
 * Most getters return one constant or its String.valueOf form. getReleaseName,
 * getMajorMinorVersion and getProductText combine several constants, and main prints the numeric
 * parts as key=value lines to standard output. Nothing changes at run time, so the methods can be
 * called in any order.
 */
package com.bradetec.sonicmq.asi.wls;

import java.io.BufferedWriter;
import java.io.StringWriter;

public final class Version {
    static final short MAJOR_VERSION = 14;
    static final byte MINOR_VERSION = 1;
    static final byte POINT_VERSION = 0;
    static final int PATCH_ID = 0;
    static final int BUILD_NUMBER = 0;
    static final String REVISION_NUMBER = "00000000-0000-0000-0000-000000000000";
    static final String PRODUCT_NAME = "Sonic JCA Resource Adapter for Weblogic";
    static final String PRODUCT_DISPLAY_NAME = "Sonic JCA Resource Adapter for Weblogic";
    static String RELEASE_NAME = "14.1.0";
    static String COPYRIGHT_INFO = "Copyright (c) 2005-2021 Example Vendor";


    /**
     * Prints one line each for the major, minor, point and build numbers. The REVISION line is
     * printed only when REVISION_NUMBER differs from the literal it is compared with below.
     */
    public static void main(String[] args) {
        System.out.println("MAJOR_VERSION=" + MAJOR_VERSION);
        System.out.println("MINOR_VERSION=" + MINOR_VERSION);
        System.out.println("POINT_VERSION=" + POINT_VERSION);
        System.out.println("BUILD_NUMBER=" + BUILD_NUMBER);
        if (! REVISION_NUMBER.equals("00000000-0000-0000-0000-000000000000"))
            System.out.println("REVISION=" + REVISION_NUMBER);
    }

    public static String getReleaseName() {
        // With the values shown this gives "Release 14.1.0 Build Number 0". RELEASE_NAME supplies
        // the dotted text here, not the three numeric constants.
        return "Release " + RELEASE_NAME + " Build Number " + BUILD_NUMBER;
    }

    public static String getProductName() {
        return PRODUCT_NAME;
    }

    public static String getProductDisplayName() {
        return PRODUCT_DISPLAY_NAME;
    }

    public static String getCopyrightInfo() {
        return COPYRIGHT_INFO;
    }

    public static String getVersion() {
        return RELEASE_NAME;
    }

    public static String getMajorMinorVersion() {
        StringBuffer version = new StringBuffer();
        // The short and byte constants go through StringBuffer's int overload, so they appear as
        // decimal digits, not characters: 14, '.', 1 gives "14.1".
        version.append(MAJOR_VERSION).append('.');
        version.append(MINOR_VERSION);
        return version.toString();
    }

    public static String getMajorVersion() {
        return String.valueOf(MAJOR_VERSION);
    }

    public static String getMinorVersion() {
        return String.valueOf(MINOR_VERSION);
    }

    public static String getPointVersion() {
        return String.valueOf(POINT_VERSION);
    }

    public static String getPatchId() {
        return String.valueOf(PATCH_ID);
    }

    public static String getBuildNumber() {
        return String.valueOf(BUILD_NUMBER);
    }

    public static String getRevisionNumber() {
        return REVISION_NUMBER;
    }

    public static String getProductText() {
        StringWriter writer = new StringWriter();
        BufferedWriter bw = new BufferedWriter(writer);
        try {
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
            // Flushing moves the buffered characters into the StringWriter, so the buffer read
            // below holds all the text. Any exception is swallowed, and the method returns
            // whatever text had been written.
            bw.flush();
            bw.close();
        } catch(Exception ignored) {
        }

        return writer.getBuffer().toString();
    }

}
