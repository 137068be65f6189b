package app.animation2

import com.facebook.fresco.animation.backend.AnimationInformation
import com.facebook.fresco.animation.frame.FrameScheduler

/**
 * Works out frame timing from the frame durations. A return of -1 means there is no further frame.
 */
class AnimationFrameScheduler(private val animationInformation: AnimationInformation
): FrameScheduler {

    /**
     * -1 means the total has not been computed yet. Once cached, later changes to the frame
     * durations are not seen.
     */
    private var cachedDuration: Long = -1

    override fun getTargetRenderTimeForNextFrameMs(elapsedTime: Long): Long {
        val totalDuration = getLoopDurationMs()

        // A zero total would make the division and modulo below fail.
        if (totalDuration == 0L) return FrameScheduler.NO_NEXT_TARGET_RENDER_TIME.toLong()

        // elapsedTime / totalDuration counts finished loops. With a total of 300 and a loopCount
        // of 2, an elapsed time of 600 ends the animation.
        if (!isInfiniteAnimation() && (elapsedTime / totalDuration) >= animationInformation.loopCount) {
            // The animation is complete
            return FrameScheduler.NO_NEXT_TARGET_RENDER_TIME.toLong()
        }
        // Normalize the time to 0 - totalDuration
        val time = elapsedTime % totalDuration
        var duration = 0L

        val frameCount = animationInformation.frameCount
        var index = 0
        // Advance to the end of the frame that contains the normalized time
        while (index < frameCount && duration <= time) {
            duration += animationInformation.getFrameDurationMs(index)
            index++
        }
        // With frames of 100 each and an elapsed time of 350: time is 50, the loop stops at 100,
        // and the result is 350 + 50 = 400.
        return elapsedTime + (duration - time)
    }

    override fun getFrameNumberToRender(elapsedTime: Long, startTime: Long): Int {
        val totalDuration = getLoopDurationMs()
        if (totalDuration == 0L) return findFrameIndex(0)

        if (!isInfiniteAnimation() && (elapsedTime / totalDuration) >= animationInformation.loopCount) {
            // The animation is complete
            return FrameScheduler.FRAME_NUMBER_DONE
        }

        // Normalize the time to 0 - totalDuration
        return findFrameIndex(elapsedTime % totalDuration)
    }

    /**
     * The time within one loop at which the given frame starts: the durations of the frames
     * before it added up. Frame 0 starts at 0.
     */
    override fun getTargetRenderTimeMs(frameNumber: Int): Long {
        var duration = 0L
        for (i in 0 until frameNumber) {
            duration += animationInformation.getFrameDurationMs(i)
        }
        return duration
    }

    /**
     * A time exactly on a boundary belongs to the next frame. With frames of 100 and 100, a time
     * of 100 gives 1 and a time of 99 gives 0.
     */
    fun findFrameIndex(time: Long): Int {
        var duration = 0L
        var index = 0
        val frameCount = animationInformation.frameCount
        if (frameCount == 0) return -1

        do {
            duration += animationInformation.getFrameDurationMs(index)
            index++
        } while (time >= duration && index < frameCount)

        // Subtract 1, because we are returning the index of the frame
        return index - 1
    }

    override fun getLoopDurationMs(): Long {
        if (cachedDuration != -1L) {
            return cachedDuration
        }

        var duration = 0L

        for (i in 0 until animationInformation.frameCount) {
            duration += animationInformation.getFrameDurationMs(i)
        }
        cachedDuration = duration
        return duration
    }

    // A loop count of 0 means the animation repeats forever
    override fun isInfiniteAnimation(): Boolean =
        animationInformation.loopCount == 0

    companion object {

    }
}
