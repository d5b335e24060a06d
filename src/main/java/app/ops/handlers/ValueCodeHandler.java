package app.ops.handlers;

import a.a.a.x5.b.a.array.ByteConverter;
import app.model.ModelValue;
import app.parser.AbstractCmxProcessor;
import app.parser.CmxCallback;
import app.session.SessionContext;

/**
 * 处理数值代码记录的处理器。
 *
 * <p>从输入流中读取并填充 ModelValue 对象。</p>
 * <p>支持三种读取方式：</p>
 * <ul>
 * <li>常规读取：读取数值代码和数值</li>
 * <li>标志为 1 时：读取数值代码并跳过一个字节</li>
 * <li>标志为 2 时：读取数值</li>
 * </ul>
 */
public class ValueCodeHandler extends AbstractCmxProcessor
        implements CmxCallback<ModelValue> {

    /**
     * 将数值代码转换为内部模型标识。
     *
     * @param code 输入的数值代码
     * @return 内部模型标识，未知代码返回 0
     */
    private static int mapSizeCode(final int code) {
        // Codes 1 to 9 map to themselves, 10 and 11 both map to 10, and 12 maps to 11; 0 and
        // anything above 12 give 0.
        switch (code) {
            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 3;

            case 4:
                return 4;

            case 5:
                return 5;

            case 6:
                return 6;

            case 7:
                return 7;

            case 8:
                return 8;

            case 9:
                return 9;

            case 10:
            case 11:
                return 10;

            case 12:
                return 11;

            default:
                return 0;
        }
    }

    /**
     * 读取 4 个字节并转换为数值。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref ModelValue 对象，将被填充读取的值
     *
     */
    private static void writeHeader(SessionContext ctx, final ModelValue ref) {
        // The 4 bytes are taken as an unsigned int from offset 0 of the array just read.
        ref.setValue(ByteConverter
                .unsignedIntFromBytes(ctx.getHost().readBytes(4), 0));
    }

    /**
     * 常规读取：读取数值代码，然后读取数值。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref ModelValue 对象，将被填充读取的值
     *
     */
    @Override
    public final void onSingle(final SessionContext ctx, final ModelValue ref) {
        // The & 255 turns the signed byte into 0..255 before mapping. The plain record is 5 bytes:
        // the code byte, then the 4-byte value.
        ref.setModel(mapSizeCode(ctx.getHost().readByte() & 255));
        writeHeader(ctx, ref);
    }

    /**
     * 标志为 1 时读取数值代码并跳过一个字节；标志为 2 时读取数值。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref ModelValue 对象，将被填充读取的值
     * @param flag 标志位
     * @param operand 附加参数
     *
     */
    @Override
    public final void onRepeated(final SessionContext ctx,
            final ModelValue ref, final byte flag, final int operand) {
        switch (flag) {
            case 1:
                // Flag 1 holds the code byte followed by one byte that is skipped unread.
                ref.setModel(mapSizeCode(ctx.getHost().readByte() & 255));
                ctx.getSink().skip(1L, 1);
                return;

            case 2:
                // Flag 2 carries only the 4-byte value and leaves the model unchanged.
                writeHeader(ctx, ref);
            default:
        }
    }

    /**
     * 扩展读取：交由缓存中的处理器填充。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref ModelValue 对象，将被处理器填充数据
     * @param index 缓存中的位置索引
     *
     */
    @Override
    public final void onEnd(final SessionContext ctx,
            final ModelValue ref, final int index) {
        ctx.getCache().getValueCodeHandlers().handle(index & 65535, ref);
    }
}
