package shape;

/**
 * The shapes a ShadowButton draws; the values are those of the shape attribute in attrs.xml.
 */
public enum ShapeType {
    OVAL(0), RECTANGLE(1), BAR(2), TRANSPARENT(3);

    private final int value;

    ShapeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
