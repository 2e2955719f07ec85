/*
 * Immutable holder for one detected face: a rectangle given as double position and size, plus an
 * int age and a double faceMale, all fixed in the constructor.
 */
package com.valvirex.module.call.data;

public class FaceRect {

    public final double faceX;
    public final double faceY;
    public final double faceWidth;
    public final double faceHeight;
    public final int faceAge;
    public final double faceMale;

    public FaceRect(double faceX, double faceY, double faceWidth, double faceHeight, int faceAge, double faceMale) {
        this.faceX = faceX;
        this.faceY = faceY;
        this.faceWidth = faceWidth;
        this.faceHeight = faceHeight;
        this.faceAge = faceAge;
        this.faceMale = faceMale;
    }

    @Override
    public String toString() {
        // The text begins with Object.toString (class name and hash code) and lists only the four
        // rectangle values; faceAge and faceMale are left out.
        return new StringBuilder(super.toString()).append("{").append("faceX: ").append(faceX).append(",").append(" faceY: ")
                .append(faceY).append(",").append(" faceWidth: ").append(faceWidth).append(",").append(" faceHeight: ")
                .append(faceHeight).append("}").toString();
    }
}
