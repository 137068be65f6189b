/*
 * Describes one media format by an int id, a MediaType, a MediaFormatDetailType and separate audio
 * and video detail objects. All are plain settable fields with no checks between them.
 */
package org.pjsip.media;

public class MediaFormat
{
    private int id;
    private MediaType type;
    /**
     * Nothing here ties detailType to which detail object is set; both may be set or both null, so
     * callers must check the one they read.
     */
    private MediaFormatDetailType detailType;
    private AudioFormatDetail audioDetails;
    private VideoFormatDetail videoDetails;

    public AudioFormatDetail getAudioDetails()
    {
        return audioDetails;
    }

    public MediaFormatDetailType getDetailType()
    {
        return detailType;
    }

    public int getId()
    {
        return id;
    }

    public MediaType getType()
    {
        return type;
    }

    public VideoFormatDetail getVideoDetails()
    {
        return videoDetails;
    }

    public void setAudioDetails(AudioFormatDetail audioDetails)
    {
        this.audioDetails = audioDetails;
    }

    public void setDetailType(MediaFormatDetailType detailType)
    {
        this.detailType = detailType;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setType(MediaType type)
    {
        this.type = type;
    }

    public void setVideoDetails(VideoFormatDetail videoDetails)
    {
        this.videoDetails = videoDetails;
    }

    @Override
    public String toString()
    {
        // Nested details print through their own toString, or as null when unset.
        return "MediaFormat{" +
                "id=" + id +
                ", type=" + type +
                ", detailType=" + detailType +
                ", audioDetails=" + audioDetails +
                ", videoDetails=" + videoDetails +
                '}';
    }
}
