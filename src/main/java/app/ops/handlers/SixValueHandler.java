package app.ops.handlers;

import model.LineStyle;
import app.parser.AbstractCmxProcessor;
import app.parser.CmxCallback;
import app.session.SessionContext;

/**
 * 处理六值记录的处理器。
 *
 * <p>从输入流中读取并填充 LineStyle 对象。</p>
 * <p>支持三种读取方式：</p>
 * <ul>
 * <li>常规读取：读取六个值</li>
 * <li>标志为 1 时：读取六个值</li>
 * <li>扩展读取：调用处理器处理 LineStyle 对象</li>
 * </ul>
 */
public class SixValueHandler extends AbstractCmxProcessor implements CmxCallback<LineStyle> {

    /**
     * 依次读取六个 16 位值。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref LineStyle 对象，将被填充读取的值
     *
     */
    private static void writeSixValues(final SessionContext ctx, final LineStyle ref) {
        // Six unsigned 16-bit fields make 12 bytes in all. The order of these calls is the record
        // layout, so swapping two lines swaps the ids.
        ref.setLineStyleId(ctx.getHost().readUInt16());
        ref.setScreenId(ctx.getHost().readUInt16());
        ref.setColorId(ctx.getHost().readUInt16());
        ref.setArrowHeadsId(ctx.getHost().readUInt16());
        ref.setPenId(ctx.getHost().readUInt16());
        ref.setDashArrayId(ctx.getHost().readUInt16());
    }

    /**
     * 常规读取：读取六个值。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref LineStyle 对象，将被填充读取的值
     *
     */
    @Override
    public final void onSingle(final SessionContext ctx, final LineStyle ref) {
        writeSixValues(ctx, ref);
    }

    /**
     * 标志为 1 时读取六个值。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref LineStyle 对象，将被填充读取的值
     * @param flag 操作码
     * @param operand 附加参数
     *
     */
    @Override
    public final void onRepeated(final SessionContext ctx, final LineStyle ref, final byte flag, final int operand) {
        // Flag 1 uses the same layout as the plain record; other flags read nothing.
        if (flag == 1) {
            writeSixValues(ctx, ref);
        }
    }

    /**
     * 扩展读取：交由缓存中的处理器填充。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref LineStyle 对象，将被处理器填充数据
     * @param index 缓存中的位置索引
     *
     */
    @Override
    public final void onEnd(final SessionContext ctx, final LineStyle ref, final int index) {
        // Only the low 16 bits of index are used, e.g. 0x10002 selects entry 2.
        ctx.getCache().getLineStyleHandlers().handle(index & 65535, ref);
    }
}
