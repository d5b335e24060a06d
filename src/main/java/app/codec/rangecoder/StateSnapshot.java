/*
 * Carries sixteen int fields as a value object: equality compares every field, the hash XORs them
 * all, and copying goes field by field through copyInto. createCopy and assign fulfil the
 * BaseHolder contract, with createCopy returning a fresh instance and assign copying this object's
 * fields into the argument.
 */
package app.codec.rangecoder;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;

public class StateSnapshot extends BaseHolder<StateSnapshot>
{
  int posA;
  int posB;
  int posC;
  int posD;
  private int posE;
  private int posF;
  private int posG;
  private int posH;
  int posI;
  int posJ;
  int posK;
  int posL;
  int posM;
  int posN;
  int posO;
  int posP;

  @Override
  public boolean equals(Object other)
  {
    if (ArrayUtil.referenceEquals(null, other))
      return false;
    if (ArrayUtil.referenceEquals(this, other))
      return true;
    if (!(other instanceof StateSnapshot))
      return false;
    StateSnapshot snapshot = (StateSnapshot)other;
    // The four private fields are compared too, so snapshots differing only there are unequal.
    return (snapshot.posA == this.posA) && (snapshot.posB == this.posB) && (snapshot.posC == this.posC) && (snapshot.posD == this.posD) && (snapshot.posE == this.posE) && (snapshot.posF == this.posF) && (snapshot.posG == this.posG) && (snapshot.posH == this.posH) && (snapshot.posI == this.posI) && (snapshot.posJ == this.posJ) && (snapshot.posK == this.posK) && (snapshot.posL == this.posL) && (snapshot.posM == this.posM) && (snapshot.posN == this.posN) && (snapshot.posO == this.posO) && (snapshot.posP == this.posP);
  }

  @Override
  public int hashCode()
  {
    // Equal snapshots hash alike, but equal values cancel, e.g. posA = posB = 5 contributes 0, and
    // swapping two fields leaves the hash unchanged.
    return this.posA ^ this.posB ^ this.posC ^ this.posD ^ this.posE ^ this.posF ^ this.posG ^ this.posH ^ this.posI ^ this.posJ ^ this.posK ^ this.posL ^ this.posM ^ this.posN ^ this.posO ^ this.posP;
  }

  @Override
  public Object createCopy()
  {
    return duplicate();
  }

  @Override
  public void assign(Object other)
  {
    // Writes into the argument rather than reading from it; a non-StateSnapshot argument throws
    // ClassCastException.
    StateSnapshot snapshot = (StateSnapshot)other;
    copyInto(snapshot);
  }

  public StateSnapshot duplicate()
  {
    // The new instance starts with every field zero and then receives all sixteen values.
    StateSnapshot copy = new StateSnapshot();
    copyInto(copy);
    return copy;
  }

  public void copyInto(StateSnapshot target)
  {
    target.posA = this.posA;
    target.posB = this.posB;
    target.posC = this.posC;
    target.posD = this.posD;
    target.posE = this.posE;
    target.posF = this.posF;
    target.posG = this.posG;
    target.posH = this.posH;
    target.posI = this.posI;
    target.posJ = this.posJ;
    target.posK = this.posK;
    target.posL = this.posL;
    target.posM = this.posM;
    target.posN = this.posN;
    target.posO = this.posO;
    target.posP = this.posP;
  }
}
