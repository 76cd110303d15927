package com.lanveno.bmks.ui.model;

/**
 * Payment parameters (no screen reads them).
 */
public class PayParams {
}
