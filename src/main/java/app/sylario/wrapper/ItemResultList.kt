/*
 * Page result whose entries are wrappers bound to a specific data type.
 */
package app.sylario.wrapper

import app.paging.PageResult

class ItemResultList<Data, T : ItemWrapper<Data>> : PageResult<T>()
