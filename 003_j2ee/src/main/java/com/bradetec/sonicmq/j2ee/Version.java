package com.bradetec.sonicmq.j2ee;

import java.io.BufferedWriter;
import java.io.StringWriter;

/**
 * This class defines the JMS JCA Resource Adapter's Version information. 
 * 
 */
public final class Version {
        
    /**
     * The version parts are short and byte, so MINOR_VERSION must stay within -128..127.
     */
    static final short MAJOR_VERSION = 6;
    static final byte  MINOR_VERSION = 1;
    static final int   BUILD_NUMBER = 110;

    static final String PRODUCT_NAME = "Sonic JCA Resource Adapter";
    static final String PRODUCT_DISPLAY_NAME = "Sonic JCA Resource Adapter";
    /**
     * Built once when the class loads, with the "." forcing string joining: 6 and 1 give "6.1".
     */
    static String RELEASE_NAME = MAJOR_VERSION + "." + MINOR_VERSION;  
    static String COPYRIGHT_INFO = "Copyright (c) 2005 Example Messaging Corp.";

    /**
     * Prints the major version, minor version and build number.
     */
    public static void main(String[] args) {
        System.out.println("MAJOR_VERSION=" + MAJOR_VERSION);
        System.out.println("MINOR_VERSION=" + MINOR_VERSION);
        System.out.println("BUILD_NUMBER=" + BUILD_NUMBER);
    }

    /**
     * Returns a string that identifies the full release name and build number.
     */
    public static String getReleaseName() {
        // With the current values this gives "Release 6.1 Build Number 110".
        return "Release " + RELEASE_NAME + " Build Number " + BUILD_NUMBER;
    }

    /**
     * Returns a string that identifies the product.
     */
    public static String getProductName() {
        return PRODUCT_NAME;
    }

    /**
     * Returns a string that identifies the product's display name.
     */
    public static String getProductDisplayName() {
        return PRODUCT_DISPLAY_NAME;
    }

    /**
     * Returns a string that identifies the copyright of the product.
     */
    public static String getCopyrightInfo() {
        return COPYRIGHT_INFO;
    }

    /**
     * Return short release name
     */
    public static String getVersion() {
        return RELEASE_NAME;
    }

    /**
     * Return the major.minor version
     */
    public static String getMajorMinorVersion() {
        // The "." string keeps this as text joining; without it, short plus byte would add to the
        // number 7.
        return MAJOR_VERSION + "." + MINOR_VERSION;
    }

    /**
     * Return the major version
     */
    public static String getMajorVersion() {
        return String.valueOf(MAJOR_VERSION);
    }

    /**
     * Return the minor version
     */
    public static String getMinorVersion() {
        return String.valueOf(MINOR_VERSION);
    }

    /**
     * Return the build number
     */
    public static String getBuildNumber() {
        return String.valueOf(BUILD_NUMBER);
    }

    /**
     * Returns product and version info including copyright
     * @return product and version info including copyright
     */
    public static String getProductText() {
        // The text starts and ends with a blank line, and each line is tabbed and ends with the
        // platform line separator.
        StringWriter writer = new StringWriter();
        BufferedWriter bw = new BufferedWriter(writer);
        try {
            bw.newLine();
            bw.write('\t' + getProductName());
            bw.newLine();
            bw.write('\t' + getReleaseName());
            bw.newLine();
            bw.write('\t' + getCopyrightInfo());
            bw.newLine();

            bw.write("\tAll rights reserved.");
            bw.newLine();

            bw.newLine();
            // Flushing moves the buffered characters into the StringWriter before its buffer is
            // read below.
            bw.flush();
            bw.close();
        }
        catch(Exception ex)
        {
        }

        // A StringWriter's contents can still be read after it has been closed.
        return writer.getBuffer().toString();
    }
}
