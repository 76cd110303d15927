package com.lanveno.bmks.ui.model;

/**
 * The created order (no screen reads it).
 */
public class CreateOrderRes {
}
