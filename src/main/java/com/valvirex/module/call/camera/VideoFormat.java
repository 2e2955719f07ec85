/*
 * Defines a fixed set of named video sizes (a label plus width and height in pixels) and maps
 * integer format codes to them. Each constant is built once by the private constructor. fromValue
 * turns a code into one of these shared instances, and callers read its size through the getters.
 * Equality and hashing look only at width and height, so two constants with the same size count as
 * equal even when their labels differ.
 */
package com.valvirex.module.call.camera;

/**
 * video format
 *
 */
public class VideoFormat {

    /**
     * Both UNKNOWN and EXTENDED_RES are 0x0, so equals treats them as the same format.
     */
    public static final VideoFormat UNKNOWN = new VideoFormat(
            "UNKNOW", 0, 0);

    public static final VideoFormat SQCIF = new VideoFormat(
            "MPCEX_FORMAT_SQCIF", 128, 96);
    public static final VideoFormat QCIF = new VideoFormat(
            "MPCEX_FORMAT_QCIF", 176, 144);
    /**
     * SIF and NTSC_DIV_4 are both 352x240 and therefore compare equal.
     */
    public static final VideoFormat SIF = new VideoFormat(
            "MPCEX_FORMAT_SIF", 352, 240);
    public static final VideoFormat CIF = new VideoFormat(
            "MPCEX_FORMAT_CIF", 352, 288);
    /**
     * SIF_2 matches RES_704_240 (704x240), and CIF_2 matches RES_704_288 (704x288); each pair
     * compares equal.
     */
    public static final VideoFormat SIF_2 = new VideoFormat(
            "MPCEX_FORMAT_SIF_2", 704, 240);
    public static final VideoFormat CIF_2 = new VideoFormat(
            "MPCEX_FORMAT_CIF_2", 704, 288);
    public static final VideoFormat VGA_DIV_4 = new VideoFormat(
            "MPCEX_FORMAT_VGA_DIV_4", 320, 240);
    public static final VideoFormat NTSC_DIV_4 = new VideoFormat(
            "MPCEX_FORMAT_NTSC_DIV_4", 352, 240);
    public static final VideoFormat VGA = new VideoFormat("MPCEX_FORMAT_VGA",
            640, 480);
    /**
     * NTSC and SIF_4 are both 704x480 and compare equal.
     */
    public static final VideoFormat NTSC = new VideoFormat("MPCEX_FORMAT_NTSC",
            704, 480);
    public static final VideoFormat SIF_4 = new VideoFormat(
            "MPCEX_FORMAT_SIF_4", 704, 480);
    public static final VideoFormat CIF_4 = new VideoFormat(
            "MPCEX_FORMAT_CIF_4", 704, 576);
    public static final VideoFormat CIF_16 = new VideoFormat(
            "MPCEX_FORMAT_CIF_16", 1408, 1152);
    public static final VideoFormat SVGA = new VideoFormat("MPCEX_FORMAT_SVGA",
            800, 600);
    public static final VideoFormat SVGA_DIV_4 = new VideoFormat(
            "MPCEX_FORMAT_SVGA_DIV_4", 400, 300);
    public static final VideoFormat XGA = new VideoFormat("MPCEX_FORMAT_XGA",
            1024, 768);
    public static final VideoFormat XGA_DIV_4 = new VideoFormat(
            "MPCEX_FORMAT_XGA_DIV_4", 512, 384);
    public static final VideoFormat XGA_DIV_16 = new VideoFormat(
            "MPCEX_FORMAT_XGA_DIV_16", 256, 192);
    /**
     * HHRVGA is 320x480, the transpose of RES_480_320 (480x320). They are not equal, but their
     * hash codes match.
     */
    public static final VideoFormat HHRVGA = new VideoFormat(
            "MPCEX_FORMAT_HHRVGA", 320, 480);
    public static final VideoFormat VRCIF_2 = new VideoFormat(
            "MPCEX_FORMAT_2_VRCIF", 352, 576);
    public static final VideoFormat VRSIF_2 = new VideoFormat(
            "MPCEX_FORMAT_2_VRSIF", 352, 480);
    public static final VideoFormat RES_1280_720_P = new VideoFormat(
            "MPCEX_FORMAT_1280_720_P", 1280, 720);
    public static final VideoFormat SXGA = new VideoFormat(
            "MPCEX_FORMAT_SXGA", 1280, 1024);
    public static final VideoFormat RES_512_288 = new VideoFormat(
            "MPCEX_FORMAT_512_288", 512, 288);
    public static final VideoFormat RES_672_384 = new VideoFormat(
            "MPCEX_FORMAT_672_384", 672, 384);
    public static final VideoFormat RES_768_448 = new VideoFormat(
            "MPCEX_FORMAT_768_448", 768, 448);
    public static final VideoFormat RES_848_480 = new VideoFormat(
            "MPCEX_FORMAT_848_480", 848, 480);
    public static final VideoFormat RES_1024_576 = new VideoFormat(
            "MPCEX_FORMAT_1024_576", 1024, 576);
    public static final VideoFormat RES_704_240 = new VideoFormat(
            "MPCEX_FORMAT_704_240", 704, 240);
    public static final VideoFormat RES_704_288 = new VideoFormat(
            "MPCEX_FORMAT_704_288", 704, 288);
    public static final VideoFormat RES_640_368 = new VideoFormat(
            "MPCEX_FORMAT_640_368", 640, 368);
    public static final VideoFormat RES_432_240 = new VideoFormat(
            "MPCEX_FORMAT_432_240", 432, 240);
    public static final VideoFormat RES_480_320 = new VideoFormat(
            "MPCEX_FORMAT_480_320", 480, 320);
    public static final VideoFormat EXTENDED_RES = new VideoFormat(
            "MPCEX_FORMAT_EXTENDED_RES", 0, 0);
    public static final VideoFormat RES_1920_1080 = new VideoFormat(
            "HD_1920_1080", 1920, 1080);

    /**
     * The label shows up only in toString and plays no part in equals or hashCode.
     */
    private String label;
    private int width, height;

    /**
     * Because the constructor is private, this class creates every instance, so the constants
     * above are the full set of sizes fromValue can return.
     */
    private VideoFormat(final String label, final int width, final int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }

    /**
     * Maps a native format code to its format; some codes are shared, so the
     * first matching entry wins. Returns null for unknown codes.
     */
    public static VideoFormat fromValue(final int value) {
        // Code 53, not 0, yields UNKNOWN; code 0 maps to SQCIF (128x96). For example, fromValue(7)
        // falls through to the VGA branch and returns the shared 640x480 instance.
        if (value == 53) {
            return UNKNOWN;
        } else if (value == 0) {
            return SQCIF;
        } else if (value == 1) {
            return QCIF;
        } else if (value == 6) {
            return SIF;
        } else if (value == 2) {
            return CIF;
        } else if (value == 24) {
            return SIF_2;
        } else if (value == 25) {
            return CIF_2;
        } else if (value == 8) {
            return VGA_DIV_4;
        } else if (value == 6) {
            return NTSC_DIV_4;
        } else if (value == 7) {
            return VGA;
        } else if (value == 5) {
            return NTSC;
        } else if (value == 5) {
            return SIF_4;
        } else if (value == 3) {
            return CIF_4;
        } else if (value == 4) {
            return CIF_16;
        } else if (value == 9) {
            return SVGA;
        } else if (value == 10) {
            return SVGA_DIV_4;
        } else if (value == 11) {
            return XGA;
        } else if (value == 12) {
            return XGA_DIV_4;
        } else if (value == 13) {
            return XGA_DIV_16;
        } else if (value == 14) {
            return HHRVGA;
        } else if (value == 15) {
            return VRCIF_2;
        } else if (value == 16) {
            return VRSIF_2;
        } else if (value == 18) {
            return RES_1280_720_P;
        } else if (value == 17) {
            return SXGA;
        } else if (value == 19) {
            return RES_512_288;
        } else if (value == 20) {
            return RES_672_384;
        } else if (value == 21) {
            return RES_768_448;
        } else if (value == 22) {
            return RES_848_480;
        } else if (value == 23) {
            return RES_1024_576;
        } else if (value == 24) {
            return RES_704_240;
        } else if (value == 25) {
            return RES_704_288;
        } else if (value == 26) {
            return RES_640_368;
        } else if (value == 27) {
            return RES_432_240;
        } else if (value == 28) {
            return RES_480_320;
        } else if (value == 29) {
            return EXTENDED_RES;
        } else if (value == 30) {
            return RES_1920_1080;
        } else {
            // Any code with no branch, such as 31 or a negative value, gives null, so callers must
            // check before calling getWidth or getHeight.
            return null;
        }
    }

    /**
     * These two getters are final, so subclasses cannot change the size that equals and hashCode
     * compare.
     */
    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof is false for null, so equals(null) returns false without a cast.
        if (obj instanceof VideoFormat) {
            final VideoFormat other = (VideoFormat) obj;
            // Only the two dimensions are compared. The label is ignored, so formats with
            // different names but the same size are interchangeable as map keys.
            if (other.width == this.width && other.height == this.height) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal formats have the same width and height, so their sums always match, which keeps
        // hashing consistent with equals. Unequal sizes can still collide: HHRVGA gives
        // 320+480=800 and RES_480_320 gives 480+320=800.
        return this.width + this.height;
    }

    @Override
    public String toString() {
        // The output includes the fully qualified class name, the label (under the key "value")
        // and both dimensions. For example, VGA prints its label with width=640 and height=480.
        return VideoFormat.class.getName() + "[value=" + this.label
                + ",width=" + this.width + ",height=" + this.height + "]";
    }

}
