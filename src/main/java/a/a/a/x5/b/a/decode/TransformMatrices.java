package a.a.a.x5.b.a.decode;

/**
 * One of DecoderState2's two slots. The decoder creates them; nothing reads their contents yet, so no members are declared.
 */
public class TransformMatrices {
}
