package wallpaper.picture.entity

import app.paging.PageResult

/**
 * 套图列表响应实体，继承自分页结果基类。
 */
class SetOfPicRespEntity : PageResult<SetOfPicWrapper>()
