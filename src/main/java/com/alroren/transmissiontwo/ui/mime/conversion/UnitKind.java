/*
 * Table of seven kinds of quantity, each a list of unit names with a linear map to a base unit.
 * convert goes from one unit to the base and back out to another. The order of KINDS is the order
 * of the radio buttons and the index given to UnitConverterFragment. Within a kind, units, factors
 * and offsets must stay aligned by index, because the spinner position picks all three.
 */
package com.alroren.transmissiontwo.ui.mime.conversion;

/**
 * One kind of quantity and its units. A value v in unit i is v * factors[i] + offsets[i] in the
 * kind's base unit (metre, square metre, cubic metre, kilogram, degree Celsius, second, metre per
 * second); only temperature has offsets.
 */
public class UnitKind {

    /**
     * Every row needs factors and units of the same length; null offsets means all zero.
     * Fahrenheit example: 212 × 5/9 − 160/9 = (1060 − 160)/9 = 100 °C. Kelvin: 373.15 − 273.15 =
     * 100.
     */
    public static final UnitKind[] KINDS = {
            new UnitKind("长度",
                    new String[]{"千米", "米", "分米", "厘米", "毫米", "英里", "码", "英尺", "英寸", "海里"},
                    new double[]{1000, 1, 0.1, 0.01, 0.001, 1609.344, 0.9144, 0.3048, 0.0254, 1852}, null),
            new UnitKind("面积",
                    new String[]{"平方千米", "公顷", "亩", "平方米", "平方分米", "平方厘米", "平方英尺", "英亩"},
                    new double[]{1e6, 1e4, 10000 / 15.0, 1, 0.01, 1e-4, 0.09290304, 4046.8564224}, null),
            new UnitKind("体积",
                    new String[]{"立方米", "升", "毫升", "立方厘米", "美制加仑"},
                    new double[]{1, 0.001, 1e-6, 1e-6, 0.003785411784}, null),
            new UnitKind("重量",
                    new String[]{"吨", "千克", "克", "毫克", "斤", "两", "磅", "盎司"},
                    new double[]{1000, 1, 0.001, 1e-6, 0.5, 0.05, 0.45359237, 0.028349523125}, null),
            new UnitKind("温度",
                    new String[]{"摄氏度", "华氏度", "开尔文"},
                    new double[]{1, 5 / 9.0, 1}, new double[]{0, -160 / 9.0, -273.15}),
            new UnitKind("时间",
                    new String[]{"周", "天", "小时", "分钟", "秒", "毫秒"},
                    new double[]{604800, 86400, 3600, 60, 1, 0.001}, null),
            new UnitKind("速度",
                    new String[]{"米/秒", "千米/时", "英里/时", "节"},
                    new double[]{1, 1 / 3.6, 0.44704, 1852 / 3600.0}, null),
    };

    public final String name;
    public final String[] units;
    private final double[] factors;
    private final double[] offsets;

    private UnitKind(String name, String[] units, double[] factors, double[] offsets) {
        this.name = name;
        this.units = units;
        this.factors = factors;
        // A zero array for kinds without offsets lets convert skip any null check.
        this.offsets = offsets == null ? new double[units.length] : offsets;
    }

    /**
     * Converts value from unit index from to unit index to, through the base unit.
     */
    public double convert(double value, int from, int to) {
        // Worked for length, 1 mile to kilometres: base = 1 × 1609.344 + 0 = 1609.344 m, then
        // (1609.344 − 0) / 1000 = 1.609344. An index outside the kind's units throws
        // ArrayIndexOutOfBoundsException.
        double base = value * factors[from] + offsets[from];
        return (base - offsets[to]) / factors[to];
    }
}
