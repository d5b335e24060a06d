/*
 * Keeps an ordered list of certificate wrappers on top of CollectionBase's inner growable list,
 * adding typed insert and get plus element-wise equality and hashing.
 */
package app.security.cert;

import app.collections3.CollectionBase;
import app.collections3.ElementEnumerator;
import app.collections3.GrowableArrayList;

import java.util.Iterator;

/**
 * A list of <code>CertificateWrapper</code> objects.
 */
public class CertificateList extends CollectionBase {

	public static class CertificateIterator implements ElementEnumerator {
		
		private ElementEnumerator iterator;

		public CertificateIterator(CertificateList collection) {
			iterator = collection.elementIterator();
		}

		@Override
		public void reset() {
			iterator.reset();
		}
		
		@Override
		public CertificateWrapper next() {
			return (CertificateWrapper)iterator.next();
		}
		
		@Override
		public boolean hasNext() {
			return iterator.hasNext();
		}
		
		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
	
	@Override
	public boolean equals(Object o) {
		// Two lists are equal only when they hold equal certificates in the same order, because
		// Arrays.equals compares element by element with each element's equals; so [A, B] and [B,
		// A] differ.
		return o instanceof CertificateList && java.util.Arrays.equals(this.innerList().toArray(), ((CertificateList)o).innerList().toArray());
	}
	
	@Override
	public int hashCode() {
		// Hashes the same element array that equals compares, so equal lists give equal hash
		// codes.
		return java.util.Arrays.hashCode(this.innerList().toArray());
	}
	

	public void insert(int index, CertificateWrapper certificate) { 
		this.innerList().insertAt(index, certificate);
	}
	
	@Override
	public ElementEnumerator elementIterator() {
		return new CertificateIterator(this);
	}
	
	@Override
	public Iterator iterator() {
		return elementIterator();
	}
	
	@Override
	public CertificateWrapper get(int index) { 
		// The cast throws ClassCastException if the inner list holds anything other than a
		// CertificateWrapper.
		return (CertificateWrapper)this.innerList().get(index);
	}

	protected final GrowableArrayList getBackingList() {
		return innerList();
	}
}
