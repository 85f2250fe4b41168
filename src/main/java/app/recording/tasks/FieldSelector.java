/*
 * Returns hasAudio boxed as a Boolean in mode 0 and name in every other mode. The cast comes
 * before the mode check, so any mode throws ClassCastException for a non-VideoConfig argument.
 */
package app.recording.tasks;

import java.util.function.Function;

// 按 mode 读取 VideoConfig 的字段：0 为 hasAudio，其余为 name。
public final class FieldSelector implements Function {
    public final int mode;

    public FieldSelector(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object value) {
        VideoConfig config = (VideoConfig) value;
        switch (this.mode) {
            case 0:
                return config.hasAudio;
            default:
                return config.name;
        }
    }
}
