/*
 * Holds a model's mutable tables: a 6x4x16 short table, a 16-entry short table, a 6x4 byte table,
 * a 9-byte header, a 672-byte buffer, a count and a ProbTree array supplied from outside. Every
 * getter returns the array itself, so callers change the model in place.
 */
package app.codec.rangecoder;

import app.convert.Disposable2;
import java.util.Arrays;

public class ProbModel
  implements Disposable2
{
  private byte[] header = new byte[9];
  private ProbTree[] trees;
  private short[][][] probs = new short[6][][];
  private short[] lenProbs;
  private byte[][] byteTable;
  private int count;
  private byte[] buffer;

  ProbModel()
  {
    for (int i = 0; i < this.probs.length; i++)
    {
      this.probs[i] = new short[4][];
      for (int j = 0; j < this.probs[i].length; j++)
        this.probs[i][j] = new short[16];
    }
    this.lenProbs = new short[16];
    this.byteTable = new byte[6][4];
    this.buffer = new byte[672];
  }

  final void setCount(int count)
  {
    this.count = count;
  }

  final void setTrees(ProbTree[] trees) {
    this.trees = trees;
  }

  /**
   * Clears the inner rows and then drops every reference, so getters return null afterwards and
   * the model cannot be reused; the null checks let a second dispose call pass without error.
   */
  @Override
  public void dispose() {
    if (this.probs != null) {
      for (int i = 0; i < this.probs.length; i++) {
        if (this.probs[i] != null) {
          Arrays.fill(this.probs[i], null);
        }
      }
      Arrays.fill(this.probs, null);
      this.probs = null;
    }
    this.lenProbs = null;
    this.buffer = null;
    this.header = null;
    if (this.byteTable != null) {
      Arrays.fill(this.byteTable, null);
      this.byteTable = null;
    }
    this.trees = null;
  }

  final short[] getLenProbs()
  {
    return this.lenProbs;
  }

  final byte[][] getByteTable()
  {
    return this.byteTable;
  }

  final short[][][] getProbs()
  {
    return this.probs;
  }

  final ProbTree[] getTrees()
  {
    return this.trees;
  }

  public byte[] getHeader() {
    return this.header;
  }

  final byte[] getBuffer()
  {
    return this.buffer;
  }

  final int getCount()
  {
    return this.count;
  }
}
