/*
 * Holds a shrinking array of CostModel2 histograms and merges them into fewer clusters. The merge
 * passes are greedyCombine (random pairs), refine (groups given by a symbol list) and combineAll
 * (best pairs via a min-heap). Every pass keeps the live histograms in slots 0..size-1 and updates
 * size. assignNearest and sortIndices then map input histograms to the clustered ones. Several
 * passes take a scratch histogram and return another, and that buffer must be passed back in on
 * the next call.
 */
package app.codec.entropy;

final class HistogramSet {
    /**
     * Count of live histograms at the front of the array; the array itself keeps its full length.
     */
    private int size;
    private CostModel2[] histograms;

    HistogramSet(int size, int maxLength) {
        this.size = size;
        this.histograms = new CostModel2[size];
        for (int i = 0; i < size; i++) {
            this.histograms[i] = new CostModel2(maxLength);
        }
    }

    /**
     * Multiplies the seed by 16807 with int wraparound, maps a zero product to 1 and returns the
     * result as an unsigned 32-bit value; seed 1 gives 16807 and seed 0 gives 1.
     */
    private static long nextRandom(int seed) {
        int i = seed * 16807;
        if (i == 0) {
            i = 1;
        }
        return i & 4294967295L;
    }

    final int getSize() {
        return this.size;
    }

    /**
     * Randomly pairs histograms and, in each round, merges the pair whose merge lowers cost the
     * most. The merged histogram replaces the first of the pair, and the second is removed by
     * moving the last live histogram into its slot. The method stops once the count falls below
     * clusters + 1, when the iterations run out, or after too many rounds without a merge. It
     * returns the histogram left over as a scratch buffer.
     */
    final CostModel2 greedyCombine(CostModel2 target, CostModel2 scratch, int quality, int clusters) {
        int min_cluster_size = clusters + 1;
        int max_corpus_size = this.size;
        // Rounds scale with the starting size and quality; at size 10 and quality 41 this is (2 +
        // 16/8) * 10 = 40 rounds, 5 pairs tried per round, and an early exit after 20 rounds
        // without success.
        int outer_iters = (quality >= 25 ? 2 + ((quality - 25) / 8) : 2) * max_corpus_size;
        int num_pairs = max_corpus_size / 2;
        int num_tries_no_success = outer_iters / 2;
        CostModel2[] histo = this.histograms;
        // "best" receives each trial merge; "spare" holds the best merge found so far.
        CostModel2 best = target;
        CostModel2 spare = scratch;
        int seed = 0;
        int tries_with_no_success = 0;
        for (int iter = 0; iter < outer_iters && max_corpus_size >= min_cluster_size; iter++) {
            double best_val = 0.0d;
            int best_idx1 = -1;
            int best_idx2 = 1;
            int rand_range = max_corpus_size - 1;
            int num_tries = Math.min(num_pairs, max_corpus_size);
            seed += iter;
            for (int idx = 0; idx < num_tries; idx++) {
                // Draws the first index, then an offset; tries where idx & 7 is 0 or 1 use the
                // fixed offsets 1 or 2, the rest use a random one.
                long idx1 = nextRandom(seed) % max_corpus_size;
                seed = (int) nextRandom(seed);
                int shifted = (idx & 7) + 1;
                long randomOffset = shifted < 3 ? shifted : nextRandom(seed) % rand_range;
                seed = (int) nextRandom(seed);
                // idx2 can wrap onto idx1, for example size 3 with offset 2, so that pair is
                // skipped.
                long idx2 = (randomOffset + idx1 + 1) % ((long) max_corpus_size);
                if (idx1 != idx2) {
                    int idx1Int = (int) idx1;
                    int idx2Int = (int) idx2;
                    // mergeCosts writes the trial merge into best and returns the cost change;
                    // only results below best_val, which starts at 0, count as improvements.
                    double curr_cost_diff = histo[idx1Int].mergeCosts(histo[idx2Int], best, best_val);
                    if (curr_cost_diff < best_val) {
                        best_val = curr_cost_diff;
                        best_idx1 = idx1Int;
                        best_idx2 = idx2Int;
                        // Swapping keeps the winning merge in spare and frees the other buffer for
                        // the next trial.
                        CostModel2 swap = best;
                        best = spare;
                        spare = swap;
                    }
                }
            }
            // The merged histogram in spare takes slot best_idx1, and the histogram it replaces
            // becomes the new scratch buffer.
            if (best_idx1 >= 0) {
                CostModel2 merged = histo[best_idx1];
                histo[best_idx1] = spare;
                int last_idx = max_corpus_size - 1;
                // The second histogram of the pair is dropped: the last live one moves into its
                // slot, and the last slot is cleared. When it is already last, shrinking the size
                // alone removes it.
                if (best_idx2 != last_idx) {
                    CostModel2 tmp_hist = histo[last_idx];
                    histo[last_idx] = histo[best_idx2];
                    histo[best_idx2] = tmp_hist;
                    histo[last_idx] = null;
                }
                max_corpus_size = last_idx;
                spare = merged;
                tries_with_no_success = 0;
            }
            // Runs after the reset too, so a successful round leaves the counter at 1, not 0.
            tries_with_no_success++;
            if (tries_with_no_success >= num_tries_no_success) {
                break;
            }
        }
        this.size = max_corpus_size;
        return spare;
    }

    /**
     * symbols holds one record per group, counts_per_symbol shorts apart: a member count n, then n
     * histogram indices. The first index is the head that the other members are merged into. A
     * histogram merged away is marked by a total cost of 0, and the compaction at the end drops
     * it. The returned histogram is the scratch buffer to pass on.
     */
    final CostModel2 refine(CostModel2 best, short[] symbols, int counts_per_symbol, int num_combine_failures, double combine_penalty, boolean flag) {
        CostModel2[] histos = this.histograms;
        for (int i = 0; i < num_combine_failures; i++) {
            int idx = i * counts_per_symbol;
            short symbols_i = symbols[idx];
            CostModel2 head = histos[symbols[idx + 1]];
            int dont_combine_iters = 0;
            for (int s = 2; s <= symbols_i; s++) {
                CostModel2 other = histos[symbols[idx + s]];
                // With flag set, every member is combined into the head without checking cost, and
                // the head's costs are recomputed once after the group.
                if (flag) {
                    head.addCounts(head, other);
                    other.setTotalCost(0.0d);
                } else {
                    double other_cost = other.getTotalCost();
                    if (other_cost > 0.0d) {
                        // A merge is accepted only if it saves more than combine_penalty times the
                        // other histogram's own cost.
                        double thresh = (-other_cost) * combine_penalty;
                        double new_cost = best.mergeCosts(head, other, thresh);
                        if (new_cost < thresh) {
                            // A merge is blocked when the merged result has state key -1 but head
                            // or other does not; after 32 blocked merges in a group, later merges
                            // are accepted anyway.
                            boolean can_combine = !(best.getStateKey() == -1 && (head.getStateKey() != -1 || other.getStateKey() != -1));
                            if (can_combine || dont_combine_iters >= 32) {
                                other.setTotalCost(0.0d);
                                CostModel2 swap = head;
                                head = best;
                                // The merged buffer becomes the head and is stored at the head's
                                // slot; the old head becomes the scratch buffer.
                                histos[symbols[idx + 1]] = best;
                                best = swap;
                            } else {
                                dont_combine_iters++;
                            }
                        }
                    }
                }
            }
            if (flag) {
                head.updateCosts();
            }
        }
        // Compact the array, dropping emptied histograms.
        int original_size = this.size;
        int get_pos = 0;
        int put_pos = 0;
        while (get_pos < original_size) {
            CostModel2 histogram = histos[get_pos];
            // Survivors keep their relative order; any histogram whose total cost is exactly 0 is
            // dropped, whether or not it was merged away.
            if (histogram != null && histogram.getTotalCost() != 0.0d) {
                if (put_pos < get_pos) {
                    histos[put_pos] = histogram;
                    histos[get_pos] = null;
                }
                put_pos++;
            }
            get_pos++;
        }
        this.size = put_pos;
        return best;
    }

    /**
     * Puts every pair whose merge cost is negative into a min-heap, then repeatedly merges the
     * cheapest pair. Histograms stay in their original slots during merging, and combine_queue
     * lists the live slot numbers in ascending order. The final loop moves the survivors to the
     * front.
     */
    final void combineAll(CostModel2 costModel2) {
        int curr_size = this.size;
        int[] combine_queue = new int[curr_size];
        MinHeap min_heap = new MinHeap(this.size);
        int heap_size = min_heap.getWidth();
        int[] cost_array = min_heap.getPositions();
        HeapEntry[] heap = min_heap.getNodes();
        for (int iter1 = 0; iter1 < this.size; iter1++) {
            combine_queue[iter1] = iter1;
            for (int iter2 = iter1 + 1; iter2 < this.size; iter2++) {
                // cost_array is a square heap_size by heap_size grid of positions, and each pair
                // cell is first set to -1.
                int idx = (iter1 * heap_size) + iter2;
                cost_array[idx] = -1;
                heap[min_heap.getCount()] = new HeapEntry(this.histograms, iter1, iter2, costModel2);
                // Each candidate is built in the next free heap slot; push keeps it only when the
                // merge cost is negative, and otherwise the next candidate overwrites it.
                if (heap[min_heap.getCount()].getCost() < 0.0d) {
                    min_heap.push();
                }
            }
        }
        while (curr_size > 1 && min_heap.getCount() > 0) {
            int best_idx1 = heap[0].getFirst();
            int best_idx2 = heap[0].getSecond();
            CostModel2[] histos = this.histograms;
            // The second histogram's counts are combined into the first, and the first takes the
            // total cost computed for the heap entry.
            histos[best_idx1].addCounts(histos[best_idx2], histos[best_idx1]);
            this.histograms[best_idx1].setTotalCost(heap[0].getTotalCost());
            int pos = 0;
            while (true) {
                int next = pos + 1;
                if (next >= curr_size) {
                    break;
                }
                // Removes best_idx2 from the sorted queue by shifting later entries left; for
                // [0,1,2,3] with best_idx2 = 2 the queue becomes [0,1,3] once curr_size drops to
                // 3.
                if (combine_queue[pos] >= best_idx2) {
                    combine_queue[pos] = combine_queue[next];
                }
                pos = next;
            }
            curr_size--;
            min_heap.clearRowAndColumn(best_idx1, best_idx2);
            while (true) {
                // Discards entries at the top of the heap with a negative first index before the
                // next pick.
                if (min_heap.getCount() <= 0 || heap[0].getFirst() >= 0) {
                    break;
                }
                min_heap.popMin();
            }
            // Only pairs that involve the merged histogram need new costs; every other pair's cost
            // is unchanged.
            for (int k = 0; k < curr_size; k++) {
                if (combine_queue[k] != best_idx1) {
                    heap[min_heap.getCount()] = new HeapEntry(this.histograms, best_idx1, combine_queue[k], costModel2);
                    if (heap[min_heap.getCount()].getCost() < 0.0d) {
                        min_heap.push();
                    }
                }
            }
        }
        // Because the queue is ascending and queue[k] >= k, swapping slot k with slot queue[k]
        // moves the survivors to the front; with [0,1,3], slots 2 and 3 swap.
        for (int idx2 = 0; idx2 < curr_size; idx2++) {
            int other_idx = combine_queue[idx2];
            if (idx2 != other_idx) {
                CostModel2[] histos = this.histograms;
                CostModel2 tmp = histos[idx2];
                histos[idx2] = histos[other_idx];
                histos[other_idx] = tmp;
            }
        }
        this.size = curr_size;
    }

    /**
     * Recomputes each of the other set's costs, which changes other, and copies each histogram
     * into the matching slot here; copyTo gets a one-element array, so it may put a different
     * object in the slot.
     */
    final void mergeFrom(HistogramSet other) {
        int size = other.size;
        CostModel2[] other_histos = other.histograms;
        CostModel2[] histograms_out = this.histograms;
        for (int iter = 0; iter < size; iter++) {
            CostModel2 other_histo = other_histos[iter];
            other_histo.updateCosts();
            // this set must have at least as many slots as other has live histograms.
            CostModel2[] tmp = {histograms_out[iter]};
            other_histo.copyTo(tmp);
            histograms_out[iter] = tmp[0];
        }
    }

    /**
     * Maps each of the other set's histograms to the output histogram with the smallest diffCost,
     * writing that bin number to bin_symbols. Each output's counts are then rebuilt as the sum of
     * the inputs mapped to it.
     */
    final void assignNearest(HistogramSet other, short[] bin_symbols) {
        CostModel2[] other_histos = other.histograms;
        int num_other_refs = other.size;
        CostModel2[] histograms_out = this.histograms;
        int num_out = this.size;
        if (num_out > 1) {
            CostModel2 first_out = histograms_out[0];
            for (int i = 0; i < num_other_refs; i++) {
                CostModel2 h = other_histos[i];
                // The best difference so far is passed as a bound to each later diffCost; because
                // the test is strict, a tie keeps the lower bin.
                double best_diff_so_far = first_out.diffCost(h, Double.MAX_VALUE);
                int idx = 1;
                int out_size = this.size;
                short best_bin = 0;
                while (idx < out_size) {
                    double curr_diff = histograms_out[idx].diffCost(h, best_diff_so_far);
                    if (curr_diff < best_diff_so_far) {
                        best_diff_so_far = curr_diff;
                        best_bin = (short) idx;
                    }
                    idx++;
                }
                bin_symbols[i] = best_bin;
            }
        } else {
            for (int i = 0; i < num_other_refs; i++) {
                bin_symbols[i] = 0;
            }
        }
        // Counts are cleared only after every assignment is made, because the distances above are
        // measured against the old counts.
        int out_count = this.size;
        for (int i = 0; i < out_count; i++) {
            histograms_out[i].resetCounts();
        }
        for (int idx = 0; idx < num_other_refs; idx++) {
            short bin = bin_symbols[idx];
            histograms_out[bin].addCounts(other_histos[idx], histograms_out[bin]);
        }
    }

    /**
     * bin_map is read as consecutive bins of size + 1 shorts, each a count followed by histogram
     * indices. The count slots must start at zero, and bin_map must cover the largest bin id
     * returned.
     */
    final void sortIndices(short[] bin_map, boolean is_2d) {
        int length = this.size;
        // Each bin has room for every histogram; with 3 histograms, bin 2 starts at offset 8, has
        // its count at 8 and its entries at 9..11.
        int val_bin_size = length + 1;
        SymbolCounts symbols = new SymbolCounts();
        for (int j = 0; j < length; j++) {
            symbols.addHistogram(this.histograms[j]);
        }
        for (int i = 0; i < length; i++) {
            CostModel2 histo = this.histograms[i];
            short bin_id = (short) (is_2d ? histo.lengthIndex(symbols) : histo.symbolIndex(symbols));
            int bin_offset = bin_id * val_bin_size;
            // First slot of each bin holds its entry count.
            bin_map[bin_offset + 1 + bin_map[bin_offset]] = (short) i;
            bin_map[bin_offset] = (short) (bin_map[bin_offset] + 1);
        }
    }

    final CostModel2[] getHistograms() {
        return this.histograms;
    }
}
