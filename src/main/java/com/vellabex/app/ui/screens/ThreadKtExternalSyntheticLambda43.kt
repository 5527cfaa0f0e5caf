/*
 * Maps a class id to one of twenty-eight no-argument targets and returns whatever that target
 * returns. No values are captured, so two instances built with the same id behave identically and
 * the id alone decides the outcome.
 */
package com.vellabex.app.ui.screens

// Shared no-argument lambda; $r8$classId selects which lambda body runs.
class `ThreadKt$$ExternalSyntheticLambda43` : Function0<Any?> {
    @JvmField val `$r8$classId`: Byte

    /**
     * The id is the only state. It is not range-checked here, so an out-of-range value is accepted
     * and later routed to the final branch.
     */
    constructor(classId: Byte) {
        `$r8$classId` = classId
    }

    override fun invoke(): Any? {
        // Ids 0 to 26 each have their own target, while 27 and every other byte, including
        // negatives, run the final one. For example, an instance built with id 40 calls the last
        // target, exactly as id 27 does.
        when (`$r8$classId`.toInt()) {
            0 -> return `$r8$lambda$tgwFavN8ZJGZUEJebjpqMnTclXY`()
            1 -> return `$r8$lambda$LeVRoCMNWTSVWy6vYG_jSMpzRx4`()
            2 -> return `$r8$lambda$BeXJ66gtRRP1kmIUXYGK1nLH5tQ`()
            3 -> return `$r8$lambda$e78Eju_BAMc3YZnH_sRECa5WBZ0`()
            4 -> return `$r8$lambda$Cds23fgsqzk1_CcGyGntohoyPMU`()
            5 -> return `$r8$lambda$VqACstnF9fRkA8s39ypfbi9FOO4`()
            6 -> return `$r8$lambda$T_zzfDQi8oyNPVQ6tcRkKcxSWHE`()
            7 -> return `$r8$lambda$k9bC8bq3nDxke8D6bpSGihwxISE`()
            8 -> return `$r8$lambda$yCnRTMtmr_zRHgRfussi3_z7vJk`()
            9 -> return `$r8$lambda$ktO_wNnKV2sbgc8Tsr6BiNLzevQ`()
            10 -> return `$r8$lambda$zNa2ZwDg7E14RBOQrghPGBcdMeA`()
            11 -> return `$r8$lambda$TJ8dn8mDsAvidqG4f7xjHKCo0B0`()
            12 -> return `$r8$lambda$kAK_KfK2pzEPhz5xvgVUHPSL7KI`()
            13 -> return `$r8$lambda$8bV8L1VJ_PcmoBPZ2OFpiIZPIE4`()
            14 -> return `$r8$lambda$kBbILq8GmE7lZdJFNIKChnsCLDg`()
            15 -> return `$r8$lambda$V4fNCaozshgUUZlbzFX9N6yT9Q8`()
            16 -> return `$r8$lambda$IQ5FqFfsxU6Jq8eKpPFqFFIK6Ms`()
            17 -> return `$r8$lambda$IvXyKstYAo3Y6NSNeYfgjwWSK5Q`()
            18 -> return `$r8$lambda$JwDuGvv_K94mjJXDti9KyBK1Gsk`()
            19 -> return `$r8$lambda$Tpv0Um7Aa_RjYlrxwxUd2OGG8zA`()
            20 -> return `$r8$lambda$ySNgSiCJA_j3FyFbuFsUIuDTEdI`()
            21 -> return `$r8$lambda$7oESJKJ4rdrrGphDQRZDUBwslrc`()
            22 -> return `$r8$lambda$UVbfa43JyQRDvY4cNcIkoBKmrjM`()
            23 -> return `$r8$lambda$AmLgqtLXcRzAfWo3oIPH32q8Kqk`()
            24 -> return `$r8$lambda$6ScJ81NVgEyhk04rpM2Fyg52X_I`()
            25 -> return `$r8$lambda$YZnj_yRZLuvUPjR59_gYu_jpDck`()
            26 -> return `$r8$lambda$3ByDfFhi14TEdD2gPCbXjAfvX9c`()
            else -> return `$r8$lambda$yFP1BTI6JSnpyfUSBw5f2wgUDjY`()
        }
    }
}
