package app.calllog;

import java.util.ArrayList;
import java.util.List;

/**
 * The identifier is fixed at construction and has no getter.
 */
public class ShapeGroup {

    private String identifier;
    private String name;
    private List<ShapePoint> points = new ArrayList<>();

    public ShapeGroup(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live backing list, so callers add or remove points through it directly.
     */
    public List<ShapePoint> getPoints() {
        return points;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Immutable once constructed; all seven values come from the constructor, and there are no
     * setters.
     */
    public static class ShapePoint {
        private float left;
        private float top;
        private float right;
        private float bottom;
        private float paddingLeft;
        private float paddingTop;
        private float alpha;

        public ShapePoint(float left, float top, float right, float bottom, float paddingLeft, float paddingTop, float alpha) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.paddingLeft = paddingLeft;
            this.paddingTop = paddingTop;
            this.alpha = alpha;
        }

        public float getAlpha() {
            return alpha;
        }

        public float getBottom() {
            return bottom;
        }

        public float getTop() {
            return top;
        }

        public float getPaddingTop() {
            return paddingTop;
        }

        public float getRight() {
            return right;
        }

        public float getLeft() {
            return left;
        }

        public float getPaddingLeft() {
            return paddingLeft;
        }
    }

}
