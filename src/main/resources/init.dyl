; init.dyl : the start-up file, loaded after the primitives are bound.
; The names users call, written on the binary and unary primitives.

(define + (method (#rest numbers)
  (if (binary= numbers '()) 0 (binary+ (head numbers) (apply + (tail numbers))))))

(define * (method (#rest numbers)
  (if (binary= numbers '()) 1 (binary* (head numbers) (apply * (tail numbers))))))

(define - (method (x #rest numbers)
  (if (binary= numbers '()) (unary- x) (binary- x (apply + numbers)))))

(define / (method (x #rest numbers)
  (if (binary= numbers '()) (unary/ x) (binary/ x (apply * numbers)))))

(define = binary=)
(define > binary>)
(define append binary-append)
