package app.ops.handlers;

import model.SpecCapJoin;
import app.parser.AbstractCmxProcessor;
import app.parser.CmxCallback;
import app.session.SessionContext;

/**
 * 处理成对值记录的处理器。
 *
 * <p>从输入流中读取并填充 SpecCapJoin 对象。</p>
 * <p>支持三种读取方式：</p>
 * <ul>
 * <li>常规读取：读取成对值</li>
 * <li>标志为 1 时：读取成对值</li>
 * <li>扩展读取：调用处理器处理 SpecCapJoin 对象</li>
 * </ul>
 */
public class PairValueHandler extends AbstractCmxProcessor implements CmxCallback<SpecCapJoin> {

    /**
     * 读取两个字节的成对值。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref SpecCapJoin 对象，将被填充读取的值
     *
     */
    private static void writePair(final SessionContext ctx, final SpecCapJoin ref) {
        // Two bytes in fixed order, spec first, then cap and join. They are passed as signed
        // bytes, without the & 255 mask that other handlers apply.
        ref.setSpec(ctx.getHost().readByte());
        ref.setCapAndJoin(ctx.getHost().readByte());
    }

    /**
     * 常规读取：读取成对值。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref SpecCapJoin 对象，将被填充读取的值
     *
     */
    @Override
    public final void onSingle(final SessionContext ctx, final SpecCapJoin ref) {
        writePair(ctx, ref);
    }

    /**
     * 标志为 1 时读取成对值。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref SpecCapJoin 对象，将被填充读取的值
     * @param flag 操作码
     * @param operand 附加参数
     *
     */
    @Override
    public final void onRepeated(final SessionContext ctx, final SpecCapJoin ref, final byte flag, final int operand) {
        // Other flags read nothing and leave ref unchanged.
        if (flag == 1) {
            writePair(ctx, ref);
        }
    }

    /**
     * 扩展读取：交由缓存中的处理器填充。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref SpecCapJoin 对象，将被处理器填充数据
     * @param index 缓存中的位置索引
     *
     */
    @Override
    public final void onEnd(final SessionContext ctx, final SpecCapJoin ref, final int index) {
        // Only the low 16 bits of index are used, e.g. 0x10003 selects entry 3.
        ctx.getCache().getPairHandlers().handle(index & 65535, ref);
    }
}
