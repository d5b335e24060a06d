/*
 * Argument object passed to a function handler. evaluate fills in the name, the evaluated
 * arguments in order, result 0 and status 0, then reads result and status back after the handler
 * runs.
 */
package a.a.a.x5.b.a.expression;

import a.a.a.x5.b.a.array.DefaultHolder;
import a.a.a.x5.collections.GrowableList;

public class FunctionCall extends DefaultHolder {

    private String name;
    private GrowableList<Double> params;
    private double result;
    /**
     * 1 means an undefined function and 2 a wrong argument count.
     */
    private int status;

    public String getName() {
        return name;
    }

    public void setResult(double result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setParams(GrowableList<Double> params) {
        this.params = params;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GrowableList<Double> getParams() {
        return this.params;
    }

    public double getResult() {
        return this.result;
    }

    public int getStatus() {
        return this.status;
    }
}
