package app.ops.handlers;

import app.parser.AbstractCmxProcessor;
import app.parser.CmxCallback;
import app.session.SessionContext;
import xfa.geometry.Spacing;

/**
 * 读取并填充 Spacing 对象的处理器。
 *
 * <p>支持三种读取方式：</p>
 * <ul>
 * <li>常规读取：读取描述符和间隔</li>
 * <li>标志为 1 时：读取描述符和间隔</li>
 * <li>扩展读取：调用处理器处理 Spacing 对象</li>
 * </ul>
 */
public class ShortValueHandler extends AbstractCmxProcessor implements CmxCallback<Spacing> {

    /**
     * 常规读取：读取描述符和间隔。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref Spacing 对象，将被填充读取的值
     *
     */
    @Override
    public final void onSingle(SessionContext ctx, final Spacing ref) {
        // Descriptors come before the float gap; the plain record holds 5 descriptors.
        ref.setCells(readDescriptors(ctx, 5));
        ref.setGap(ctx.getHost().readFloat());
    }

    /**
     * 当标志为 1 时读取描述符和间隔，其他值不做处理。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref Spacing 对象，将被填充读取的值
     * @param flag 标志位，1 表示需要读取数据，其他值表示跳过
     * @param operand 附加参数
     *
     */
    @Override
    public final void onRepeated(final SessionContext ctx, final Spacing ref,
            final byte flag, final int operand) {
        // Any flag but 1 reads nothing and leaves the stream where it was; flag 1 carries 9
        // descriptors instead of 5.
        if (flag == 1) {
            ref.setCells(readDescriptors(ctx, 9));
            ref.setGap(ctx.getHost().readFloat());
        }
    }

    /**
     * 扩展读取：交由缓存中的处理器填充。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref Spacing 对象，将被处理器填充数据
     * @param index 缓存中的位置索引
     *
     */
    @Override
    public final void onEnd(final SessionContext ctx, final Spacing ref, final int index) {
        // Only the low 16 bits of index pick the handler, e.g. 0x10005 selects entry 5.
        ctx.getCache().getSpacingHandlers().handle(index & 65535, ref);
    }
}
