package app.ops.handlers;

import app.parser.AbstractCmxProcessor;
import app.parser.CmxCallback;
import app.veldevan.IntList;
import app.session.SessionContext;
import font.codec.BigEndianReader;

/**
 * 处理整数列表记录的处理器。
 *
 * <p>从输入流中读取并填充 IntList 对象。</p>
 * <p>支持三种读取方式：</p>
 * <ul>
 * <li>常规读取：读取数字</li>
 * <li>标志为 1 时：读取数字</li>
 * <li>扩展读取：调用处理器处理 IntList 对象的数组</li>
 * </ul>
 */
public class IntListHandler extends AbstractCmxProcessor implements CmxCallback<IntList> {

    /**
     * Reads a 16-bit count and then that many unsigned 16-bit values. They are appended to out
     * without clearing what it already holds.
     */
    private void writeIntList(SessionContext ctx, IntList out) {
        BigEndianReader r = ctx.getHost();
        // 读取数量，clampLimit 可能会修改数组中的值
        int[] limit = new int[]{r.readUInt16()};
        clampLimit(ctx, limit, 2);
        // The count is taken after clampLimit and masked to 0..65535; a count of 0 reads no
        // values.
        int count = limit[0] & 65535;
        for (int i = 0; (i & 65535) < count; i++) {
            out.add(r.readUInt16() & 65535);
        }
    }

    /**
     * 常规读取：读取数量及相应个数的数字。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref IntList 对象，将被填充读取的值
     *
     */
    @Override
    public final void onSingle(final SessionContext ctx, final IntList ref) {
        writeIntList(ctx, ref);
    }

    /**
     * 标志为 1 时读取数量及相应个数的数字。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref IntList 对象，将被填充读取的值
     * @param flag 操作码
     * @param operand 附加参数
     *
     */
    @Override
    public final void onRepeated(final SessionContext ctx, final IntList ref,
            final byte flag, final int operand) {
        // Other flags leave both the stream and the list untouched.
        if (flag == 1) {
            writeIntList(ctx, ref);
        }
    }

    /**
     * 扩展读取：交由缓存中的处理器处理列表的数组。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref IntList 对象，将被处理器填充数据
     * @param index 缓存中的位置索引
     *
     */
    @Override
    public final void onEnd(final SessionContext ctx, final IntList ref, final int index) {
        // Only the low 16 bits of index pick the handler.
        ctx.getCache().getIntListHandlers().handle(index & 65535, ref.toArray());
    }
}
