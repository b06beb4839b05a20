/*
 * Holds a pair of crop ratio numbers and gives a label for them.
 */
package aspectratio;

/** A crop aspect ratio; 10:10 stands for a free crop. */
public class AspectRatio {
    private final int aspectX;
    private final int aspectY;

    public AspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public String getLabel() {
        // For example 3 and 4 give "3:4", while 10 and 10 give "Free".
        return aspectX == 10 && aspectY == 10 ? "Free" : aspectX + ":" + aspectY;
    }
}
