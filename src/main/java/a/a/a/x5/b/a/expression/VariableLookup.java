/*
 * Argument object for a variable handler. evaluate sets the name, value 0 and status 0, then reads
 * value and status after the handler runs; status 1 means an undefined symbol.
 */
package a.a.a.x5.b.a.expression;

import a.a.a.x5.b.a.array.DefaultHolder;

public class VariableLookup extends DefaultHolder {

    private String name;
    private double value;
    private int status;

    public String getName() {
        return name;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getValue() {
        return this.value;
    }

    public int getStatus() {
        return this.status;
    }



}
