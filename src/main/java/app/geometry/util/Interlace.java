package app.geometry.util;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.IndexedList;
import xmp.error.XmpBadValueException;
import xmp.error.XmpPositionException;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import state.Source;
import state.StateHelper;
import state.StateWrapper;
import app.imaging.IntRect;
import app.threadflag.ThreadFlag;
import java.util.Iterator;

public final class Interlace {

  /**
   * Selects the allocator for every memory check here. Being static, a change applies to all calls
   * at once.
   */
  public static int profileId = 0;

  /**
   * Processes the image in an interlace style, one full-width line per part.
   * Lines 0, 8, 16 etc. are processed at first,
   * after that lines 4, 12, 20 etc.,
   * after that lines 2, 6, 10 etc.,
   * after that the odd lines at last.
   *
   * @param areaToProcess Rectangle to process.
   * @param fullWidth     Full original image width.
   * @param fullHeight    Full original image height.
   * @param partProcessor The object, which is able to process RefBitmap parts.
   * @param source        The progress source.
   */
  public static void checkAndProcess(final IntRect areaToProcess,
      final int fullWidth, final int fullHeight, final ItemProcessor partProcessor, Source source) {
    // Checks parameters.
    if (areaToProcess.bottom() > fullHeight)
      throw new ArgumentOutOfRangeException("fullHeight", "The rectangle bottom is more than full height.");
    if (areaToProcess.right() > fullWidth)
      throw new ArgumentOutOfRangeException("fullWidth", "The rectangle right is more than full width.");

    // Process the area.
    processPasses(areaToProcess.copy(), partProcessor, Mode.Interlaced8, fullWidth, fullHeight, source);
  }

  /**
   * Process the specified area.
   *
   * @param areaToProcess The area to process.
   * @param partProcessor The object, which is able to process RefBitmap parts.
   */
  public static void processRectangle(final IntRect areaToProcess, final ItemProcessor partProcessor) {
    // No progress source is passed.
    processWithMode(areaToProcess, partProcessor, null);
  }

  private static void processPasses(final IntRect areaToProcess, final ItemProcessor partProcessor,
      final Mode mode, final int fullWidth, final int fullHeight, Source source) {
    if (partProcessor == null) {
      throw new NullArgumentException("partialProcessor");
    }

    if (areaToProcess.width() <= 0) {
      throw new ArgumentOutOfRangeException("areaToProcess", "The processing area width must be positive and more than 0.");
    }

    if (areaToProcess.height() <= 0) {
      throw new ArgumentOutOfRangeException("areaToProcess", "The processing area height must be positive and more than 0.");
    }

    if (areaToProcess.x() < 0) {
      throw new ArgumentOutOfRangeException("areaToProcess", "The processing area left must be positive.");
    }

    if (areaToProcess.y() < 0) {
      throw new ArgumentOutOfRangeException("areaToProcess", "The processing area top must be positive.");
    }

    // Create the container.
    final GrowableList<IntRect> regionList = new GrowableList<>();

    // list starts as regionList but is replaced by the new lists the splits return.
    IndexedList<IntRect> list = regionList;

    if (mode == Mode.Interlaced8) {
      int endLine = areaToProcess.bottom();
      final int height = areaToProcess.height();
      boolean allLines, halfLines, quarterLines, eighthLines;

      // Eight or more lines cover every remainder modulo 8, so all four passes are enabled.
      if (height >= 8) {
        allLines = halfLines = quarterLines = eighthLines = true;
      } else {
        allLines = false;
        halfLines = false;
        quarterLines = false;
        eighthLines = false;

        for (int line = areaToProcess.y(); line < endLine; line++) {
          if (line % 2 == 1) {
            allLines = halfLines = quarterLines = eighthLines = true;
            break;
          } else if (line % 4 == 2) {
            halfLines = true;
            quarterLines = true;
            eighthLines = true;
          } else {
            switch (line % 8) {
              case 0:
                eighthLines = true;
                break;

              case 4:
                quarterLines = true;
                eighthLines = true;
                break;
            }
          }
        }
      }

      int lineNumber;

      if (allLines) {
        lineNumber = 1;

        // Only the first enabled pass is limited by the area bottom. endLine is raised to
        // fullHeight after it, so the coarser passes cover the full height.
        while (lineNumber < endLine) {
          regionList.addItem(new IntRect(0, lineNumber, fullWidth, 1));
          lineNumber += 2;
        }

        endLine = fullHeight;
      }

      if (halfLines) {
        lineNumber = 2;
        int i = 0;

        while (lineNumber < endLine) {
          // Inserting at index i keeps this pass in ascending order ahead of the finer passes
          // already listed.
          regionList.insertItem(i, new IntRect(0, lineNumber, fullWidth, 1));
          lineNumber += 4;
          i++;
        }

        endLine = fullHeight;
      }

      if (quarterLines) {
        lineNumber = 4;
        int i = 0;

        while (lineNumber < endLine) {
          regionList.insertItem(i, new IntRect(0, lineNumber, fullWidth, 1));
          lineNumber += 8;
          i++;
        }

        endLine = fullHeight;
      }

      if (eighthLines) {
        lineNumber = 0;
        int i = 0;

        while (lineNumber < endLine) {
          regionList.insertItem(i, new IntRect(0, lineNumber, fullWidth, 1));
          lineNumber += 8;
          i++;
        }
      }
    } else {
      regionList.addItem(areaToProcess.copy());
    }

    // Check memory if possible.
    if (partProcessor instanceof ImageSizeEstimator) {
      final ImageSizeEstimator bitmapper = (ImageSizeEstimator) partProcessor;
      ThreadFlag stopFlag = ThreadFlag.forCurrentThread();
      int maxIter = list.size();
      // Created with the part count before any split.
      final StateWrapper state = StateWrapper.create(maxIter, source);

      try {
        // Whether the sizes of the current parts have already been estimated.
        boolean memEstimated = false;
        // Whether the parts cannot be split any further.
        boolean memReachedRegion = false;
        // Whether the parts have already been split into single rows.
        boolean memReachedWidth = false;

        final long startTime = System.nanoTime();
        final long maxTime = 5 * 1000000000L;

        // A part is processed only when both the allocator and the manager limit accept its
        // estimated size. Otherwise it is put back and the list is split.
        while (list.size() > 0) {
          // Re-read the interruption flag after a while.
          if (System.nanoTime() - startTime > maxTime) {
            stopFlag = ThreadFlag.forCurrentThread();
          }

          if (stopFlag != null && stopFlag.isSet()) {
            throw new XmpBadValueException("The operation has been interrupted");
          }

          StateHelper.checkValue(state, 0);
          final IntRect partToProcess = list.get(0);
          list.removeAt(0);

          try {
            long memorySize = bitmapper.estimateRowBytes(partToProcess);
            // True here means the allocator accepts the estimated size. A positive manager limit
            // below that size overrides it.
            boolean memReachedExternal = AllocatorFactory.forType(profileId).canAllocate(memorySize);

            if (memReachedExternal) {
              long allowed = bitmapper.getValue().reserve(bitmapper);

              if (allowed > 0L && allowed < memorySize) {
                memReachedExternal = false;
                // Clearing the flag forces a fresh estimate below instead of a blind halving, until
                // the rows have been split.
                memEstimated = memEstimated && memReachedWidth;
              }
            }

            if (memReachedExternal) {
              bitmapper.process(partToProcess.copy());
              bitmapper.getValue().tryGc();
            } else {
              // Not enough memory for the part: put it back and split the list.
              final IndexedList<IntRect>[] listHolder = new IndexedList[] {list};
              // One-element arrays serve as in/out parameters for the split helpers. Their values
              // are copied back to the locals afterwards.
              final boolean[] estimatedHolder = new boolean[] {memEstimated};
              final boolean[] reachedHolder = new boolean[] {memReachedRegion};
              final boolean[] rowsHolder = new boolean[1];
              rowsHolder[0] = memReachedWidth;
              final IntRect currentPart = partToProcess.copy();

              // After one estimate, further failures only halve through splitIntoHalves.
              if (estimatedHolder[0]) {
                splitIntoHalves(currentPart, listHolder, reachedHolder, rowsHolder);
              } else {
                long memoryRegion = bitmapper.estimateRegionBytes(currentPart.copy());
                long memoryWidth = bitmapper.estimateTotalBytes();
                int currentHeight = currentPart.height();
                int currentWidth = currentPart.width();
                listHolder[0].insertItem(0, currentPart.copy());

                // Halve the part height, then its width, until the parts fit into memory.
                while (true) {
                  // Height 100 tries 50, 25, 12, 6, 3 and 1 rows, and the first that fits
                  // re-splits the whole list into bands of that height. At 1 row the list is split
                  // once into single rows, then widths are halved the same way.
                  if (currentHeight <= 1) {
                    if (!rowsHolder[0]) {
                      listHolder[0] = splitRows(listHolder[0], 1);
                      rowsHolder[0] = true;
                    }

                    if (currentWidth > 1) {
                      currentWidth = currentWidth / 2;

                      if (currentWidth > 0) {
                        // An int times a long is computed in long, so large widths do not
                        // overflow.
                        long requiredMemory = currentWidth * memoryWidth;
                        boolean fits = AllocatorFactory.forType(profileId).canAllocate(requiredMemory);

                        if (fits) {
                          long allowed = bitmapper.getValue().reserve(bitmapper);

                          if (allowed > 0L && ValueConverter.toLongByTypeSafe(allowed, 11) < requiredMemory) {
                            fits = false;
                          }
                        }

                        if (fits) {
                          listHolder[0] = splitColumns(listHolder[0], currentWidth);
                          break;
                        }
                      } else {
                        reachedHolder[0] = true;
                        break;
                      }
                    } else {
                      reachedHolder[0] = true;
                      break;
                    }
                  } else {
                    // It is possible to split this.
                    currentHeight = currentHeight / 2;
                    long requiredMemory = currentHeight * memoryRegion;
                    boolean fits = AllocatorFactory.forType(profileId).canAllocate(requiredMemory);

                    if (fits) {
                      long allowed = bitmapper.getValue().reserve(bitmapper);

                      if (allowed > 0L && allowed < requiredMemory) {
                        fits = false;
                      }
                    }

                    if (fits) {
                      listHolder[0] = splitRows(listHolder[0], currentHeight);
                      break;
                    }
                  }

                  // With both dimensions at 1 and nothing fitting, the search ends without setting
                  // the limit flag. The part is retried, and the next failure goes through
                  // splitIntoHalves.
                  if (currentHeight <= 1 && currentWidth <= 1) {
                    break;
                  }
                }

                // Marks the estimate as done so later failures skip this search.
                estimatedHolder[0] = true;
              }

              list = listHolder[0];
              memEstimated = estimatedHolder[0];
              memReachedRegion = reachedHolder[0];
              memReachedWidth = rowsHolder[0];
            }
          } catch (final XmpPositionException posEx) {
            final IndexedList<IntRect>[] listHolder = new IndexedList[] {list};
            final boolean[] reachedHolder = new boolean[] {memReachedRegion};
            final boolean[] rowsHolder = new boolean[] {memReachedWidth};
            splitByDivisor(partToProcess.copy(), listHolder, reachedHolder, rowsHolder, (int) posEx.getPosition());
            list = listHolder[0];
            memReachedRegion = reachedHolder[0];
            memReachedWidth = rowsHolder[0];
          } catch (final OutOfMemoryError outEx) {
            final IndexedList<IntRect>[] listHolder = new IndexedList[] {list};
            final boolean[] reachedHolder = new boolean[] {memReachedRegion};
            final boolean[] rowsHolder = new boolean[] {memReachedWidth};
            // An OutOfMemoryError splits like a failed check but leaves the estimate flag
            // unchanged.
            splitIntoHalves(partToProcess, listHolder, reachedHolder, rowsHolder);
            list = listHolder[0];
            memReachedRegion = reachedHolder[0];
            memReachedWidth = rowsHolder[0];
          }
        }
      } finally {
        // Unregisters the processor from its manager.
        bitmapper.getValue().release(bitmapper);
      }
    } else {
      // Read once here. Unlike the estimator path, it is never fetched again.
      final ThreadFlag stopFlag = ThreadFlag.forCurrentThread();

      // Magical checkup for too big areas.
      final StateWrapper state3 = StateWrapper.create(list.size(), source);
      GrowableList<IntRect> tmpCollection = new GrowableList<>();
      final int maxAcceptedArea = Integer.MAX_VALUE;
      boolean anyChange = false;

      for (int i = 0; i < list.size(); i++) {
        IntRect currentRegion = list.get(i);
        long areaSize = (long) currentRegion.width() * currentRegion.height();

        // Parts of at least Integer.MAX_VALUE pixels with more than one row are cut into row bands
        // first. Width 70000 by height 40000 (2.8e9) halves to 20000 rows (1.4e9), giving two
        // bands.
        if (currentRegion.height() > 1 && areaSize >= maxAcceptedArea) {
          int rectWidth = currentRegion.width();
          long maxRectHeight = currentRegion.height();
          long rectHeight = maxRectHeight;

          // Find maximum allowed part height.
          while (rectHeight > 1 && rectWidth * rectHeight > maxAcceptedArea) {
            rectHeight = rectHeight >> 1;
          }

          if (rectWidth * rectHeight > maxAcceptedArea) {
            // This case usually means that image is too wide/thin.
            // Trying to cut it from its "width" side.
            boolean[] tmpFlag = new boolean[1];
            boolean[] tmpHalf = new boolean[1];

            // Column splitter.
            final IndexedList<IntRect>[] field = new IndexedList[1];
            field[0] = tmpCollection;

            splitIntoHalves(currentRegion, field, tmpFlag, tmpHalf);
            tmpCollection = (GrowableList<IntRect>) field[0];
          } else {
            // Row splitter
            int partRectHeight = (int) rectHeight;
            int currentTop = currentRegion.top();
            int myLeft = currentRegion.left();

            // The last band takes the remainder: height 50001 with bands of 25000 gives 25000,
            // 25000 and 1.
            while (maxRectHeight > 0) {
              tmpCollection.add(new IntRect(myLeft, currentTop, rectWidth, partRectHeight));
              maxRectHeight -= partRectHeight;
              currentTop += partRectHeight;

              if (maxRectHeight < partRectHeight) {
                partRectHeight = (int) maxRectHeight;
              }
            }
          }

          anyChange = true;
        } else {
          tmpCollection.add(currentRegion);
        }
      }

      // The list is rebuilt only when something was cut. Untouched parts were copied into
      // tmpCollection in their original order.
      if (anyChange) {
        list.clear();

        Iterator<IntRect> iterator = tmpCollection.itemIterator();

        while (iterator.hasNext()) {
          list.addItem(iterator.next());
        }
      }

      tmpCollection.clear();

      // Whether the parts cannot be split any further.
      boolean limitReached = false;
      // Whether the parts have already been split into single rows.
      boolean rowsSplit = false;

      // Any failure below puts the part back through splitRegion. The first failure splits the
      // list into rows, then the failed part's half width is applied to every part, until a
      // one-pixel-wide part fails twice.
      while (list.size() > 0) {
        if (stopFlag != null && stopFlag.isSet()) {
          throw new XmpBadValueException("The operation has been interrupted.");
        }

        StateHelper.checkValue(state3, 0);
        final IntRect partToProcess = list.get(0);
        list.removeAt(0);

        try {
          partProcessor.process(partToProcess.copy());
        } catch (final XmpPositionException posEx) {
          partToProcess.height();
          final IndexedList<IntRect>[] listHolder = new IndexedList[] {list};
          final boolean[] reachedHolder = new boolean[] {limitReached};
          final boolean[] rowsHolder = new boolean[] {rowsSplit};
          splitByDivisor(partToProcess, listHolder, reachedHolder, rowsHolder, (int) posEx.getPosition());
          list = listHolder[0];
          limitReached = reachedHolder[0];
          rowsSplit = rowsHolder[0];
        } catch (final NegativeArraySizeException negEx) {
          partToProcess.height();
          final IndexedList<IntRect>[] listHolder = new IndexedList[] {list};
          final boolean[] reachedHolder = new boolean[] {limitReached};
          final boolean[] rowsHolder = new boolean[] {rowsSplit};
          splitRegion(partToProcess, listHolder, reachedHolder, rowsHolder, 1);
          list = listHolder[0];
          limitReached = reachedHolder[0];
          rowsSplit = rowsHolder[0];
        } catch (final OutOfMemoryError outEx) {
          partToProcess.height();
          final IndexedList<IntRect>[] listHolder = new IndexedList[] {list};
          final boolean[] reachedHolder = new boolean[] {limitReached};
          final boolean[] rowsHolder = new boolean[] {rowsSplit};
          splitRegion(partToProcess, listHolder, reachedHolder, rowsHolder, 1);
          list = listHolder[0];
          limitReached = reachedHolder[0];
          rowsSplit = rowsHolder[0];
        } catch (final ArithmeticException arifmeticEx) {
          partToProcess.height();
          final IndexedList<IntRect>[] listHolder = new IndexedList[] {list};
          final boolean[] reachedHolder = new boolean[] {limitReached};
          final boolean[] rowsHolder = new boolean[] {rowsSplit};
          splitRegion(partToProcess, listHolder, reachedHolder, rowsHolder, 1);
          list = listHolder[0];
          limitReached = reachedHolder[0];
          rowsSplit = rowsHolder[0];
        }
      }
    }
  }

  /**
   * Process the specified area as a whole, splitting it into parts when needed.
   *
   * @param areaToProcess The area to process.
   * @param partProcessor The object, which is able to process RefBitmap parts.
   * @param source        The progress source.
   */
  public static void processWithMode(final IntRect areaToProcess, final ItemProcessor partProcessor,
      Source source) {
    processPasses(areaToProcess.copy(), partProcessor, Mode.Default, 0, 0, source);
  }

  /**
   * Puts the region back to the head of the list and splits the list into single rows,
   * or into halves by width if the rows have already been split.
   *
   * @param current     The region to put back.
   * @param retList     The list container, receives the split list.
   * @param memoryReach Set when no further split is possible; if already set, an OutOfMemoryError is thrown.
   * @param memoryHorz  Set when the list has been split into single rows.
   */
  private static void splitIntoHalves(final IntRect current,
      final IndexedList<IntRect>[] retList, final boolean[] memoryReach, final boolean[] memoryHorz) {
    splitRegion(current, retList, memoryReach, memoryHorz, 1);
  }

  private static void splitByDivisor(final IntRect current, final IndexedList<IntRect>[] retList,
      final boolean[] memoryReach, final boolean[] memoryHorz, final int expectedSize) {
    // Row height is the current height divided by the reported position, at least 1. Height 100
    // with position 4 gives bands of 25 rows, and position 200 gives 1. A position of 0 makes this
    // division throw ArithmeticException.
    splitRegion(current, retList, memoryReach, memoryHorz, MathOps.maxInt(1, current.height() / expectedSize));
  }

  private static void splitRegion(final IntRect current,
      final IndexedList<IntRect>[] retList, final boolean[] memoryReach, final boolean[] memoryHorz, final int rowLimit) {
    // When an earlier split already reached width 1, the part fails for good. This runs inside the
    // caller's catch blocks, so the OutOfMemoryError leaves processPasses instead of causing
    // another split.
    if (memoryReach[0]) {
      throw new OutOfMemoryError();
    }

    // Both branches re-split the whole pending list, not only the failed part. The failed part is
    // put back at the head so it is tried first.
    if (!memoryHorz[0]) {
      // Rows are split to single lines only when the limit is 1.
      memoryHorz[0] = rowLimit == 1;

      retList[0].insertItem(0, current);
      retList[0] = splitRows(retList[0], rowLimit);
    } else {
      // Split by column (we enter this only if the rows have already been split)
      retList[0].insertItem(0, current);

      // A part one pixel wide cannot be halved. It stays at the head for one more try, and the
      // next failure throws.
      if (current.width() / 2 > 0) {
        retList[0] = splitColumns(retList[0], current.width() / 2);
      } else {
        memoryReach[0] = true;
      }
    }
  }

  /**
   * Splits the container by columns.
   *
   * @param container The container to split.
   * @param columns   Column width.
   * @return The new container.
   */
  private static IndexedList<IntRect> splitColumns(IndexedList<IntRect> container, final int columns) {
    // columns must be positive; 0 throws ArithmeticException when sizing the part list below.
    final GrowableList<IntRect> returnList = new GrowableList<>(container.size() << 1);
    Iterator<IntRect> iterator = container.itemIterator();

    while (iterator.hasNext()) {
      IntRect currentRegion = iterator.next();

      // Regions one pixel wide or narrower pass through unchanged.
      if (currentRegion.width() <= 1) {
        returnList.addItem(currentRegion);

        continue;
      }

      final GrowableList<IntRect> securityCollection = new GrowableList<>(currentRegion.width() / columns);
      final int maxRight = currentRegion.right();

      final int cTop = currentRegion.y();
      final int cHeight = currentRegion.height();

      // Width 10 with columns 4 yields parts of 4, 4 and 2.
      for (int i = currentRegion.x(); i < maxRight; i += columns) {
        final int cWidth = (i + columns) < maxRight
            ? columns
            : maxRight - i;
        final IntRect newRegion = new IntRect(i, cTop, cWidth, cHeight);

        // Adding.
        securityCollection.addItem(newRegion);
      }

      // Forming the array.
      Iterator<IntRect> partIterator = securityCollection.itemIterator();

      while (partIterator.hasNext()) {
        final IntRect rect = partIterator.next();

        if ((rect.width() > 0) && (rect.height() > 0)) {
          returnList.addItem(rect);
        }
      }
    }

    return returnList;
  }

  /**
   * Splits the container by rows.
   *
   * @param container The container to split.
   * @param rows      Row height.
   * @return The new container.
   */
  private static IndexedList<IntRect> splitRows(IndexedList<IntRect> container, final int rows) {
    final GrowableList<IntRect> returnList = new GrowableList<>();
    Iterator<IntRect> iterator = container.itemIterator();

    while (iterator.hasNext()) {
      IntRect currentRegion = iterator.next();

      if (currentRegion.height() <= 1) {
        returnList.addItem(currentRegion);

        continue;
      }

      // rows must be positive; 0 throws ArithmeticException here.
      final GrowableList<IntRect> securityCollection = new GrowableList<>(currentRegion.height() / rows);

      // A row height at least the region height keeps the region whole.
      if (rows >= currentRegion.height()) {
        securityCollection.addItem(currentRegion);
      } else {
        final int startY;
        final int cHeight = rows;
        // Height 10 with rows 4 gives bands at y and y+4, then a 2-row band at y+8.
        final int lastRemaining = currentRegion.height() % cHeight;

        if (lastRemaining > 0) {
          startY = currentRegion.y() + currentRegion.height() / cHeight * cHeight;
        } else {
          startY = currentRegion.bottom();
        }

        final int startX = currentRegion.x();
        final int cWidth = currentRegion.width();

        for (int i = currentRegion.y(); i < startY; i += cHeight) {
          final IntRect newRegion = new IntRect(startX, i, cWidth, cHeight);
          securityCollection.addItem(newRegion);
        }

        // add the last one
        if (lastRemaining > 0) {
          final IntRect lastRect = new IntRect(startX, startY, cWidth, lastRemaining);
          securityCollection.addItem(lastRect);
        }
      }

      // Forming the array.
      Iterator<IntRect> partIterator = securityCollection.itemIterator();

      while (partIterator.hasNext()) {
        final IntRect rect = partIterator.next();

        if ((rect.width() > 0) && (rect.height() > 0)) {
          returnList.addItem(rect);
        }
      }
    }

    return returnList;
  }

  /**
   * Default starts from the whole area as one part. Interlaced8 starts from full-width single rows
   * in interlaced order.
   */
  public static enum Mode {
    Default, Interlaced8
  }
}
