package cn.obvolio.samplingclient.model

/**
 * 试管规格: id 为每管人数
 */
class TubeItemsModel(val id: Int, val name: String)
