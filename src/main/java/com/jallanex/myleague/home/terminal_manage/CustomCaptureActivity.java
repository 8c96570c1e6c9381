package com.jallanex.myleague.home.terminal_manage;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * Barcode scanner for the SN fields; the library's capture screen, returning its result as usual.
 */
public class CustomCaptureActivity extends CaptureActivity {
}
