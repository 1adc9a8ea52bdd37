package com.mibelio.litchipilot.service

/** Outcome of uploading one flight log to one service. */
enum class FlightLogUploadResult { Success, AlreadyUploaded, Failure }
