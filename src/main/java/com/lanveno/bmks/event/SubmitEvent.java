/*
 * Declares an empty public class with no fields, methods or explicit constructor.
 */
package com.lanveno.bmks.event;

public class SubmitEvent {
}
