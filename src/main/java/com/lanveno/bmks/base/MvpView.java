/*
 * Empty marker interface that MyBaseMvpView extends; it declares no methods.
 */
package com.lanveno.bmks.base;

public interface MvpView {

}
