/*
 * A mutable 2D float vector for whiteboard points and directions. add and minus build new vectors,
 * while normalized and scale change the receiver in place, so anyone else holding that instance
 * sees the change.
 */
package com.jalrovik.uisdk.share.whiteboard.message;

public class Vec2f {
    public float x;
    public float y;

    public Vec2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Compares components with float ==, so -0.0f equals 0.0f, and a vector with a NaN component
     * never equals even itself.
     */
    public boolean equals(Object o){
        if(o == null)
            return false;
        if((o instanceof Vec2f)){
            Vec2f point = (Vec2f) o;
            return point.x==x&&point.y==y;
        }
        return  false;
    }

    public static Vec2f minus(Vec2f point1,Vec2f point2){
        Vec2f vec2f = new Vec2f(point1.x-point2.x,point1.y-point2.y);
        return vec2f;
    }
    public static Vec2f add(Vec2f point1,Vec2f point2){
        Vec2f vec2f = new Vec2f(point1.x+point2.x,point1.y+point2.y);
        return vec2f;
    }
    /**
     * A (0,0) vector has no direction: it is left as it is and null is returned. Example: (3,4)
     * becomes (0.6,0.8).
     */
    public Vec2f normalized(){
        float max = (float) Math.sqrt(this.x*this.x+this.y*this.y);
        try {
            if (max == 0) throw new ArithmeticException("/ by zero");
            this.x = this.x / max;
            this.y = this.y / max;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return this;
    }

    /**
     * Example: (1,2) dot (3,4) = 1*3 + 2*4 = 11.
     */
    public float dot(Vec2f point){
        return this.x*point.x+ this.y*point.y;
    }
    public void scale(float value){
        this.x*=value;
        this.y*=value;
    }

    @Override
    public String toString() {
        return "Vec2f [x=" + x + ", y=" + y + "]";
    }
}
