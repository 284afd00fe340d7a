/*
 * Abstract base holding an int num, which is 0 until setNum is called.
 */
package sybeto.siji.model;

public abstract class PageModel {

    int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
