/*
 * Pays a shop by scanning its code. The test grants camera permission, opens the scanner from
 * home, fires surfaceCreated so the preview runs, and feeds the camera a built frame holding a QR
 * code. A code naming shop 1 leads to that shop's pay screen, where an amount creates a scan
 * order, and the next screen pays it by balance, Alipay, UnionPay or WeChat. The tests check the
 * sysorders record, the balance and the growth value, plus refusals for empty, zero and
 * unaffordable amounts and a wrong password. tick and latestPopup also serve the other order
 * tests.
 */
package com.welvatro.hm_cjml.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welvatro.hm_cjml.AppTestCase;
import com.welvatro.hm_cjml.R;
import com.welvatro.hm_cjml.activity.CaptureActivity;
import com.welvatro.hm_cjml.activity.FirstActivity;
import com.welvatro.hm_cjml.activity.PayOfScanActivity;
import com.welvatro.hm_cjml.activity.PaySuccessActivity_Scan;
import com.welvatro.hm_cjml.activity.ScanPayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Scanning a shop's pay code, paying the shop. */
public class ScanPayTest extends AppTestCase {

	/** A camera preview frame (NV21, 640x480 as the camera gives it) showing a QR code of the text. */
	static byte[] frame(String text) throws Exception {
		// NV21 holds a w*h luma plane followed by chroma at half that size, so 640*480*3/2 =
		// 460800 bytes. The whole frame is filled light, and the 300x300 QR is drawn dark into
		// luma only, offset by 170 and 90 so it sits centred ((640-300)/2, (480-300)/2). Its last
		// pixel is at 389*640+469 = 249429, inside the 307200 luma bytes.
		int w = 640, h = 480;
		byte[] frame = new byte[w * h * 3 / 2];
		Arrays.fill(frame, (byte) 0xC8);
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		for (int y = 0; y < 300; y++)
			for (int x = 0; x < 300; x++)
				if (qr.get(x, y))
					frame[(y + 90) * w + x + 170] = 0x10;
		return frame;
	}

	/** Opens the scanner from the home screen with the camera allowed and its preview running. */
	private CaptureActivity openScanner(FirstActivity home) throws Exception {
		// Granted before the scanner opens, so it can use the camera without asking; the
		// permission test below takes the other path.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		click(home, R.id.imgScan);
		CaptureActivity capture = follow(home);
		SurfaceView surface = capture.findViewById(R.id.surfaceView);
		// Robolectric makes no real surface, so each callback on the fake holder is told the
		// surface exists, after which show finds the camera previewing.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		return capture;
	}

	private static void show(CaptureActivity capture, String text) throws Exception {
		// The scanner's camera is private, so it is read by field name, and the frame goes to its
		// preview callback as if the camera had captured it.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		shadowOf(camera).invokePreviewCallback(frame(text));
	}

	/** Scans shop 1's code and goes on to its pay screen. */
	private ScanPayActivity scanShop(FirstActivity home) throws Exception {
		CaptureActivity capture = openScanner(home);
		// The text 1 is taken as shop 1's code.
		show(capture, "1");
		waitFor("the shop", capture::isFinishing);
		ScanPayActivity scanPay = follow(capture);
		// The trade number showing is the sign that the pay screen has loaded.
		waitFor("the trade number", () -> text(scanPay, R.id.tvCodeNumber).startsWith("交易编号："));
		return scanPay;
	}

	private PayOfScanActivity order(ScanPayActivity scanPay, String amount) throws Exception {
		// Typing an amount and paying closes this screen and opens the one that pays the new
		// order, which shows the seeded balance of 100.00.
		type(scanPay, R.id.edNumber, amount);
		click(scanPay, R.id.btnPay);
		waitFor("the order", scanPay::isFinishing);
		PayOfScanActivity pay = follow(scanPay);
		waitFor("the balance", () -> "100.00".equals(text(pay, R.id.tvBalance)));
		return pay;
	}

	/** Ticks a check box (a tap toggles it; it has no click listener). */
	static void tick(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private JSONObject sysorder() {
		synchronized (server) {
			// One scan order of user 1; it is used only in tests that create a single one.
			return server.store().find("sysorders", "client_id", "1");
		}
	}

	@Test
	public void aCodeThatIsNoShopToastsAndScanningGoesOn() throws Exception {
		CaptureActivity capture = openScanner(launchLoggedIn());
		// A text that names no shop is refused with a toast, and the scanner stays open and still
		// decodes the next frame.
		show(capture, "https://example.com/");
		waitFor("the reply", () -> "商家不存在".equals(latestToast()));
		assertFalse(capture.isFinishing());
		show(capture, "1");
		waitFor("the shop", capture::isFinishing);
	}

	@Test
	public void withoutCameraPermissionTheScannerCloses() throws Exception {
		FirstActivity home = launchLoggedIn();
		click(home, R.id.imgScan);
		CaptureActivity capture = follow(home);
		assertEquals(Manifest.permission.CAMERA, shadowOf(capture).getLastRequestedPermission().requestedPermissions[0]);
		// Answers the request as denied, which makes the scanner toast and close.
		capture.onRequestPermissionsResult(shadowOf(capture).getLastRequestedPermission().requestCode,
				new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("获取权限失败，无法扫描", latestToast());
		assertTrue(capture.isFinishing());
	}

	@Test
	public void scanningAShopsCodeOpensItsPayScreenAndPayingByBalanceShowsTheGrowthValueEarned() throws Exception {
		ScanPayActivity scanPay = scanShop(launchLoggedIn());
		assertEquals("1", scanPay.getIntent().getStringExtra("shop_id"));
		assertEquals("鲜果坊", text(scanPay, R.id.tvShopName));
		PayOfScanActivity pay = order(scanPay, "12.50");
		assertEquals("¥12.50", text(pay, R.id.tvPrice));
		tick(pay, R.id.checkbox1);
		click(pay, R.id.tvHand);
		PopupWindow pwd = latestPopup();
		((TextView) pwd.getContentView().findViewById(R.id.edPwd)).setText(PASSWORD);
		pwd.getContentView().findViewById(R.id.tvRight).performClick();
		waitFor("the payment", pay::isFinishing);
		PaySuccessActivity_Scan success = follow(pay);
		// 12.50 earns 12 growth points, the whole part of the amount; the balance drops from
		// 100.00 to 87.50 and the order gets status 1.
		waitFor("the growth value", () -> "本次支付获得成长值12点".equals(text(success, R.id.tvWealth)));
		synchronized (server) {
			assertEquals("1", sysorder().getString("status"));
			assertEquals("87.50", server.store().find("users", "id", "1").getString("feeaccount"));
			assertEquals("12", server.store().find("users", "id", "1").getString("wealth"));
		}
	}

	@Test
	public void anEmptyAmountTooLittleBalanceOrAWrongPasswordPaysNothing() throws Exception {
		FirstActivity home = launchLoggedIn();
		ScanPayActivity scanPay = scanShop(home);
		// An empty amount is refused at once, so the toast is checked without waiting; zero is
		// refused as well.
		click(scanPay, R.id.btnPay);
		assertEquals("请输入支付金额", latestToast());
		type(scanPay, R.id.edNumber, "0");
		click(scanPay, R.id.btnPay);
		waitFor("the refusal", () -> "请输入正确的支付金额".equals(latestToast()));
		// 200 is more than the 100.00 balance, so balance payment is refused before any password
		// is asked.
		PayOfScanActivity pay = order(scanPay, "200");
		tick(pay, R.id.checkbox1);
		click(pay, R.id.tvHand);
		assertEquals("余额不足，请使用其他支付方式", latestToast());

		// A fresh scan and an order of 20; the wrong password brings the fail popup (the one with
		// imgGet), the pay screen stays open and the balance is untouched.
		pay = order(scanShop(home), "20");
		tick(pay, R.id.checkbox1);
		click(pay, R.id.tvHand);
		PopupWindow pwd = latestPopup();
		((TextView) pwd.getContentView().findViewById(R.id.edPwd)).setText("654321");
		pwd.getContentView().findViewById(R.id.tvRight).performClick();
		waitFor("the fail popup", () -> latestPopup().getContentView()
				.findViewById(R.id.imgGet) != null);
		assertFalse(pay.isFinishing());
		synchronized (server) {
			assertEquals("100.00", server.store().find("users", "id", "1").getString("feeaccount"));
		}
	}

	@Test
	public void alipayUnionPayAndWeChatLeaveTheOrderUnpaid() throws Exception {
		PayOfScanActivity pay = order(scanShop(launchLoggedIn()), "8");
		// Each method is tried in turn on the same order: Alipay fails with a toast, and
		// UnionPay's screen is started for a result and closes at once, leaving a 取消支付 dialog.
		// WeChat only logs a prepay request for the order's trade number under WXAPI.
		tick(pay, R.id.checkbox2);
		click(pay, R.id.tvHand);
		waitFor("Alipay's answer", () -> "支付失败".equals(latestToast()));
		tick(pay, R.id.checkbox3);
		click(pay, R.id.tvHand);
		waitFor("UnionPay", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		Activity unionPay = follow(pay);
		assertTrue(unionPay.isFinishing());
		resumeTop();
		assertEquals("取消支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		tick(pay, R.id.checkbox4);
		click(pay, R.id.tvHand);
		String prepay = "pays prepay wx" + sysorder().optString("out_trade_no");
		waitFor("WeChat", () -> ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.contains(prepay)));
		// None of the three pays, so the order keeps status 0.
		assertEquals("0", sysorder().optString("status"));
	}
}
