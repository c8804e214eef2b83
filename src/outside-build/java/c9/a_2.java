/*
 * Subclass of b9.a_2 whose b() override returns a new g9.a_2 on each call.
 */
package c9;

import f9.c_2;

public class a_2 extends b9.a_2 {

    @Override
    public c_2 b() {
        return new g9.a_2();
    }

}
