package app.ops.handlers;

import app.convert.UnsupportedFormatException;
import app.parser.CmxCallback;
import app.session.SessionContext;
import model.TextStyle;

/**
 * 处理 TextStyle 记录的处理器。
 *
 * <p>常规读取不受支持，会抛出异常；带标志的读取和扩展读取会填充 TextStyle 对象。</p>
 */
public class UnsupportedHandler implements CmxCallback<TextStyle> {

    /**
     * 常规读取不受支持。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref TextStyle 对象
     * @throws UnsupportedFormatException 总是抛出
     *
     */
    @Override
    public final void onSingle(final SessionContext ctx, final TextStyle ref) {
        // The plain form has no reader here, so it always throws.
        throw new UnsupportedFormatException();
    }

    /**
     * 标志为 1 时读取文本；标志为 2 时读取字重和粗体标志，并跳过其间的字节。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref TextStyle 对象
     * @param flag 操作码标志
     * @param operand 附加参数
     *
     */
    @Override
    public final void onRepeated(final SessionContext ctx, final TextStyle ref,
            final byte flag, final int operand) {
        switch (flag) {
            case 1:
                ref.setText(ctx.getHost().readString());
                return;

            case 2:
                // Flag 2 consumes 8 bytes: 2 skipped, the weight byte, 4 skipped, then the bold
                // byte.
                ctx.getSink().skip(2L, 1);
                // Weight is stored in hundreds, e.g. byte 7 gives 700.
                ref.setWeight((ctx.getHost().readByte() & 255) * 100);
                ctx.getSink().skip(4L, 1);
                // Only the exact value 9 sets bold; every other byte clears it.
                ref.setBold((ctx.getHost().readByte() & 255) == 9);
                return;

            default:
                return;
        }
    }

    /**
     * 扩展读取：交由缓存中的处理器填充。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref TextStyle 对象
     * @param index 缓存中的位置索引
     *
     */
    @Override
    public final void onEnd(final SessionContext ctx,
            final TextStyle ref, final int index) {
        ctx.getCache().getTextStyleHandlers().handle(index & 65535, ref);
    }
}
