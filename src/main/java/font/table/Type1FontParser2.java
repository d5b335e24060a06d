/*
 * Scans a DataBlock forward for a charstring start marker ("RD" or "-|") and an end delimiter
 * ("NP", "|" or "noaccess put"). Each byte passed to onByte goes through a StreamCipher into a
 * ByteWriter3 buffer. notifyListener then copies the buffer, minus its first getEntrySize bytes,
 * into charData. reset must run first to make a fresh cipher, and applyStack must run next to
 * create the buffer, before onByte is reached. write and position share flags, while seek and
 * limit share count.
 */
package font.table;

import app.convert.ArrayView;
import encoding.unicode.TextEncoding;

class Type1FontParser2 extends ParserBase implements PositionedWriter {
	// processed charstring data
	private byte[] charData;
	// cipher applied to each incoming byte
	private StreamCipher cipher;
	// buffer receiving the ciphered bytes
	private ByteWriter3 decoder;
	private int count;
	private int flags;
	
    public Type1FontParser2(DataBlock dataBlock, ParserBase parentParser) {
        super(dataBlock, parentParser);
        
        this.setForward(true);	    
	    // Each marker is listed with its trailing space first, then without it.
	    this.patterns = new byte[][] { TextEncoding.getInstance().toBytes("RD "), TextEncoding.getInstance().toBytes("-| "),
	    		TextEncoding.getInstance().toBytes("RD"), TextEncoding.getInstance().toBytes("-|") };
	    // End delimiters pair each token with both LF and CR, with and without a leading space,
	    // plus the "noaccess put" form.
	    this.delimiters = new byte[][] {  TextEncoding.getInstance().toBytes(" NP\n"),
	    		TextEncoding.getInstance().toBytes(" NP\r"), 
	    		TextEncoding.getInstance().toBytes(" |\n"), TextEncoding.getInstance().toBytes(" |\r"), TextEncoding.getInstance().toBytes("NP\n"), TextEncoding.getInstance().toBytes("NP\r"), 
	    		TextEncoding.getInstance().toBytes("|\n"), TextEncoding.getInstance().toBytes("|\r"), TextEncoding.getInstance().toBytes(" noaccess put"), TextEncoding.getInstance().toBytes("noaccess put") };	    
    }

	@Override
	public final void write(int value) {
		this.flags = value;
	}
	
	@Override
	public final void seek(int count) {
		this.count = count;
	}
	
    @Override
    public final int position() {
        return flags;
    }
    
    @Override
    public final int limit() {
        return count;
    }
	
    @Override
    protected final void notifyListener() {    	
    	// copy the processed charstring data
    	charData = new byte[decoder.getPosition() - getContent().getEntrySize()];

    	ArrayView.copyRange(ArrayView.wrap(decoder.getBuffer()), getContent().getEntrySize(), ArrayView.wrap(charData), 0, (decoder.getPosition() - getContent().getEntrySize()));
    	
    	super.notifyListener();
    }
    
    @Override
    protected final void onByte(int offset) {
    	// Bytes are buffered after the cipher, never as raw text.
    	byte ptByte = this.cipher.encrypt(this.text[offset]);
    	
    	this.decoder.write(ptByte);
    	
    	super.onByte(offset);
    }    
    
    @Override
    public final void reset() {
    	charData= null;
        decoder = null;
        // A new StreamCipher on each reset restarts the cipher state for the next charstring, and
        // decoder stays null until applyStack.
        cipher = new StreamCipher(1);
        
        super.reset();
    }
    
    @Override
    protected final void applyStack () {
    	super.applyStack();
    	
    	// create the buffer for the processed bytes
	    this.decoder = new ByteWriter3(this.limit());
    }
    
    /**
     * Null until notifyListener has run after a reset.
     */
    public final byte[] getData() {
    	return charData;
    }
}
