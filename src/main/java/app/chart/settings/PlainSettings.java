package app.chart.settings;

/**
 * Represents settings for a chart.  
 */
public class PlainSettings extends Settings {
}
