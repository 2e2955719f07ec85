// Stand-in for the meeting SDK's native callback pump (vulture CallSdkJniListener), which can't be had.
package vulture.module.call.sdk;

import android.util.ThreadedHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Carries engine events to the observer on the handler's thread, in the order the engine reports
 * them. The newest listener is the one the engine reports to, as the native side keeps one.
 */
public class CallSdkJniListener {

    private static volatile CallSdkJniListener current;

    private final ThreadedHandler handler;
    private final ICallSdkObserver observer;

    public CallSdkJniListener(ThreadedHandler handler, ICallSdkObserver observer) {
        this.handler = handler;
        this.observer = observer;
        current = this;
    }

    /**
     * Queues one engine event for the observer; dropped when no listener was created yet.
     */
    static void report(Consumer<ICallSdkObserver> event) {
        CallSdkJniListener listener = current;
        if (listener != null) {
            listener.handler.post(() -> event.accept(listener.observer));
        }
    }

    /**
     * Host mute control of the meeting: whether participants may unmute themselves.
     */
    public static class ConferenceMuteStateInput {
        public final int callIndex;
        public final boolean muteIsDisabled;

        public ConferenceMuteStateInput(int callIndex, boolean muteIsDisabled) {
            this.callIndex = callIndex;
            this.muteIsDisabled = muteIsDisabled;
        }
    }

    /**
     * Everyone in the meeting, the local device first.
     */
    public static class PostRosterInfo {
        public final int callIndex;
        public final List<Member> members;

        public PostRosterInfo(int callIndex, List<Member> members) {
            this.callIndex = callIndex;
            this.members = new ArrayList<>(members);
        }

        public static class Member {
            public final int participantId;
            public final String uri;
            public final String displayName;
            public final boolean audioMute;
            public final boolean videoMute;

            public Member(int participantId, String uri, String displayName, boolean audioMute, boolean videoMute) {
                this.participantId = participantId;
                this.uri = uri;
                this.displayName = displayName;
                this.audioMute = audioMute;
                this.videoMute = videoMute;
            }

            @Override
            public String toString() {
                return displayName + "(" + participantId + (audioMute ? ", mic off" : "")
                        + (videoMute ? ", camera off" : "") + ")";
            }
        }

        @Override
        public String toString() {
            return "PostRosterInfo{callIndex=" + callIndex + ", members=" + members + "}";
        }
    }

    /**
     * Participants who joined or left since the last reminder.
     */
    public static class InOutReminder {
        public final List<String> joined;
        public final List<String> left;

        public InOutReminder(List<String> joined, List<String> left) {
            this.joined = joined;
            this.left = left;
        }
    }

    /**
     * Participants currently speaking.
     */
    public static class Speakers {
        public final List<String> uris;

        public Speakers(List<String> uris) {
            this.uris = uris;
        }

        @Override
        public String toString() {
            return "Speakers" + uris;
        }
    }

    /**
     * Annotation of the call's shared content starts or stops; {@code url} is the board that carries the marks.
     */
    public static class AnnotationStateChanged {
        public final int callIndex;
        public final boolean started;
        public final String url;

        public AnnotationStateChanged(int callIndex, boolean started, String url) {
            this.callIndex = callIndex;
            this.started = started;
            this.url = url;
        }

        @Override
        public String toString() {
            return "AnnotationStateChanged{callIndex=" + callIndex + ", started=" + started + ", url=" + url + "}";
        }
    }

    public static class VideoStreamInfo {
        public final String sourceId;
        public final int width;
        public final int height;

        public VideoStreamInfo(String sourceId, int width, int height) {
            this.sourceId = sourceId;
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "VideoStreamInfo{" + sourceId + " " + width + "x" + height + "}";
        }
    }
}
