/*
 * Page size that PageResult.hasFullPage compares a page's list against.
 */
package app.paging

const val defaultPageSize= 18
