/*
 * A BaseModel whose constructor passes 0; INSTANCE offers one shared object.
 */
package co.lorbemex.android;

public final class TestPush extends BaseModel {

    public static final TestPush INSTANCE = new TestPush();

    public TestPush() {
        super(0);
    }
}
