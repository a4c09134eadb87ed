/*
 * Fixes PageResult's item type to LockClassifyEntity and adds no members.
 */
package app.device

import app.paging.PageResult

class LockClassifyPage : PageResult<LockClassifyEntity>( )
