// Part of the stand-in of the app's backend (stubs/backend): a call that fails.
package backend;

/**
 * Thrown by a handler: the reply is {"success":false,"msg":msg,"error_code":code}.
 * error_code 1 by default; 102 = token no longer valid (the app then logs out).
 */
public class Fail extends Exception {
	public final int code;

	public Fail(String msg) {
		this(1, msg);
	}

	public Fail(int code, String msg) {
		super(msg);
		this.code = code;
	}
}
