/*
 * Holds a PDF stream's raw bytes together with a decoding filter and its parameter dictionary, and
 * decodes into an in-memory cache only when asked. initialize checks its inputs, rewrites the
 * dictionary's Filter and Length entries to match the filter and data, then notifies observers
 * through observerRoot. getRawData, getDecodedData and initialize all synchronize on a private
 * lock, and both getters rewind the stream they return to position zero.
 */
package app.pdf.stream;

import app.filter.Filter;
import app.filter.FilterChain;
import app.filter.FilterNames;
import app.pdf.objects2.PdfObjectFactory;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.value.ObserverList;
import a.a.a.v5.pdfobject.ObjectTree;
import a.a.a.v5.pdfobject.PdfDictionary;

public class FilteredStream implements Stream {
	private Filter decoder;
	private PdfDictionary params;
	private SeekableStream rawData;
	private SeekableStream cachedData;
	private SeekableStream decodedCache;
	private Object lock = new Object();
	private long length;
	/**
	 * Building the registry also assigns observerRoot. Field initializers run before the
	 * constructor body, so the constructor's call to initialize already has a notification target.
	 */
	public final ObserverList<Observer2> observers = new ObserverRegistry(this);
	Observer2 observerRoot;

	public FilteredStream(Filter decoder, PdfDictionary params, SeekableStream originalData) {
		this.initialize(decoder, params, originalData);
	}

	@Override
	public SeekableStream getDecodedData() {
		synchronized (this.lock) {
			// Decoding runs only when there is no cache or the cached stream has been closed, as
			// dispose does. Later calls return the same MemoryStream, so callers share its
			// position.
			if (this.cachedData == null || !this.cachedData.isOpen()) {
				this.cachedData = new MemoryStream();
				// getRawData takes the same lock again, which Java monitors allow because they are
				// reentrant. It rewinds the raw data so decoding starts at byte zero.
				this.decoder.apply(this.getRawData(), this.cachedData, 0, this.params);
			}

			this.cachedData.seek(0L, 0);
			return this.cachedData;
		}
	}

	@Override
	public SeekableStream getRawData() {
		synchronized (this.lock) {
			this.rawData.seek(0L, 0);
			return this.rawData;
		}
	}

	@Override
	public PdfDictionary getParams() {
		return this.params;
	}

	@Override
	public void dispose() {
		try {
			if (this.cachedData != null) {
				this.cachedData.close();
			}
		} catch (Throwable ignored) {
		}

		try {
			if (this.decodedCache != null) {
				this.decodedCache.close();
			}
		} catch (Throwable ignored) {
		}

		this.cachedData = null;
		this.decodedCache = null;
	}

	@Override
	public void initialize(Filter decoder, PdfDictionary params, SeekableStream originalData) {
		synchronized (this.lock) {
			if (decoder == null) {
				throw new ArgumentNullException("decoder");
			} else if (originalData == null) {
				throw new ArgumentNullException("originalData");
			} else {
				this.decoder = decoder;
				this.rawData = originalData;
				this.cachedData = null;
				// The old Length and Filter entries are removed first, so stale values from
				// earlier data or filters do not survive.
				params.remove("Length");
				params.remove("Filter");
				if (params.hasName("Filter")) {
					;
				} else if (decoder.getType() == 0) {
					;
				} else if (decoder.getType() != 11) {
					params.putEntry("Filter", PdfObjectFactory.createNameFrom(FilterNames.nameOf(decoder.getType())));
				} else {
					// A filter chain is written as an array of filter names
					FilterChain set = (FilterChain) decoder;
					ObjectTree array = PdfObjectFactory.createArray(params);
					Filter[] filters = set.getFilters();

					for (Filter filter : filters) {
						array.addObject(PdfObjectFactory.createNameFrom(FilterNames.nameOf(filter.getType())));
					}

					params.putEntry("Filter", array);
				}

				// Length is the byte count of the raw, undecoded data.
				this.length = originalData.getLength();
				params.putEntry("Length", PdfObjectFactory.createLongNumber(this.length));
				// A plain dictionary is stored as it is. For a stream object, the stored params
				// come from that stream's accessor. Anything else throws ArgumentException.
				if (params.isDictionary()) {
					this.params = params;
				} else {
					if (!params.isStream()) {
						throw new ArgumentException("parameters");
					}

					this.params = params.asStream().getAccessor().getParams();
				}

				if (this.observerRoot != null) {
					this.observerRoot.notifyObservers();
				}

			}
		}
	}

	@Override
	public long getLength() {
		return this.length;
	}
}
