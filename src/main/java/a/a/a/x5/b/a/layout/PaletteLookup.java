/*
 * Maps a position to a StyleSheet using run lengths. loadChannels stores each style once and
 * appends that style's index to indexMap once for each unit of its run length, so getIndex is a
 * direct lookup. getChannel falls back to the first style when getIndex returns -1.
 */
package a.a.a.x5.b.a.layout;

import a.a.a.x5.collections.GrowableList;
import app.veldevan.IntList;
import app.pdf.token.EngineDictReader;
import app.pdf.token.StyleSheet;

public class PaletteLookup {

    // Fields
    
    private IntList indexMap;
    private GrowableList<StyleSheet> channels;
    
    // Constructors
    
    public PaletteLookup() { }
    
    public PaletteLookup(EngineDictReader channelMap) {
        indexMap = new IntList();
        channels = new GrowableList<StyleSheet>();
        loadChannels(channelMap);
    }
    
    // Instance Methods
    
    private void loadChannels(EngineDictReader channelMap) {
        GrowableList<Integer> offsets = channelMap.getStyleRunLengths();
        // Runs of [2, 1] give channels [s0, s1] and indexMap [0, 0, 1].
        int originIndex = offsets.size();
        
        for (int sourceIndex = 0; sourceIndex < originIndex; sourceIndex++)
        {
            int runLength = offsets.getItem(sourceIndex).intValue();
            StyleSheet streamData = channelMap.getStyleSheetAt(sourceIndex);
            channels.addItem(streamData);
            for (int entryIndex = 0; entryIndex < runLength; entryIndex++)
            {
                indexMap.add(sourceIndex);
            }
        }
    }
    
    public StyleSheet getChannel(int index) {
        int channelIndex = getIndex(index);
        return channelIndex < 0 ? channels.getItem(0) : channels.getItem(channelIndex);
    }
    
    public int getIndex(int index) {
        // Stays -1 for positions past the end of the runs, and for instances built by the
        // no-argument constructor, where channels is null.
        int result = -1;
        if ((channels != null) && (index < indexMap.size()))
        {
            result = indexMap.get(index);
        }
        return result;
    }
    
  }
