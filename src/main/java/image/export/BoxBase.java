package image.export;

public abstract class BoxBase extends ho.b_2 {
    /**
     * The version of this structure
     */
    protected int version = 1;

    protected BoxBase(String type) {
        super(type);
    }

    /**
     * Setter for the Box version.
     *
     * @param version The version
     */
    public void setVersion(int version) {
        // ImageHeaderBox writes this value as the first field after its six leading zero bytes.
        this.version = version;
    }

}
