package image.export;

import com.googlecode.mp4parser.AbstractContainerBox;

public abstract class BoxBase extends AbstractContainerBox {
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
