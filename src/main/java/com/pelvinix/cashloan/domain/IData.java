/*
 * Declares one check, hasData, telling whether an object holds usable data.
 */
package com.pelvinix.cashloan.domain;

public interface IData {
    boolean hasData();
}
