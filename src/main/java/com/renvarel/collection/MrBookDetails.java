/*
 * Holds one book record's fields, package-visible, with no methods.
 */
package com.renvarel.collection;

public class MrBookDetails {
    String bc_code;
    String mr_no;
    String book_no;
    int srl_no;
    String book_srl_no;
    String is_used;
}
