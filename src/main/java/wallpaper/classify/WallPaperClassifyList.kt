/*
 * Typed page result holding WallPaperClassify category items from a paged request.
 */
package wallpaper.classify

import app.paging.PageResult

class WallPaperClassifyList : PageResult<WallPaperClassify>()
